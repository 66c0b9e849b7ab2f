/*
 * Posted by ChartboostAgent.onDestroy to pass the agent's activity to the SDK's onDestroy on the
 * UI thread, once the agent's guards have found chartboost non-null.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost onDestroy.
//
//-----------------------------------------------------------------------
class DestroyRunnable implements Runnable 
{
    final ChartboostAgent agent;

    DestroyRunnable(ChartboostAgent agent) {
        this.agent = agent;
    }
    
	public void run() 
	{
		agent.chartboost.onDestroy(agent.activity);
	}

}

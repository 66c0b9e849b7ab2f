/*
 * Posted by ChartboostAgent.onStart to pass the activity start to the SDK on the UI thread, once
 * the agent's guards have found chartboost non-null.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost onStart.
//
//-----------------------------------------------------------------------
class StartRunnable implements Runnable 
{
    final ChartboostAgent agent;

    StartRunnable(ChartboostAgent agent) {
        this.agent = agent;
    }
    
	public void run() 
	{	
		agent.chartboost.onStart(agent.activity);
	}

}

/*
 * Posted by ChartboostAgent.onStop to pass the activity stop to the SDK on the UI thread, once the
 * agent's guards have found chartboost non-null.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost onStop.
//
//-----------------------------------------------------------------------
class StopRunnable implements Runnable 
{
    final ChartboostAgent agent;

    StopRunnable(ChartboostAgent agent) {
        this.agent = agent;
    }
    
	public void run() 
	{
		agent.chartboost.onStop(agent.activity);
	}
}

/*
 * Runs on the UI thread to record the hold flag and mark a more-apps request as pending, then asks
 * Chartboost to cache the more-apps page.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost cacheMoreApps.
//
//-----------------------------------------------------------------------
class CacheMoreAppsRunnable implements Runnable 
{
    private final boolean hold;
    
    final ChartboostAgent agent;

    CacheMoreAppsRunnable(ChartboostAgent agent, boolean hold) {
        this.agent = agent;
        this.hold = hold;
    }
    
	public void run() 
	{	
        agent.holdMoreApps = hold;
		agent.moreAppsRequested = true;
        agent.chartboost.cacheMoreApps();
	}

}

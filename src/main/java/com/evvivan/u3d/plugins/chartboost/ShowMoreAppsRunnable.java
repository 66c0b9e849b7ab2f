/*
 * Shows the cached more-apps page on the UI thread and clears the request flag. If nothing is
 * cached yet, it clears holdMoreApps so that didCacheMoreApps shows the page once caching
 * completes.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost showMoreApps.
//
//-----------------------------------------------------------------------
class ShowMoreAppsRunnable implements Runnable 
{  
	final ChartboostAgent agent;

    ShowMoreAppsRunnable(ChartboostAgent agent) {
        this.agent = agent;
    }
	
	public void run() 
	{
        if (agent.chartboost != null)
        {
			if (agent.chartboost.hasCachedMoreApps())
			{
				agent.chartboost.showMoreApps();
				agent.moreAppsRequested = false;
			}
			else
                agent.holdMoreApps = false;
		}
	}
}

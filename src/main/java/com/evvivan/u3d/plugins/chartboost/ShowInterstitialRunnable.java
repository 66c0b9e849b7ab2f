/*
 * Shows a cached interstitial on the UI thread for the trimmed location, or the default one when
 * the location is null or blank, and clears the pending-request flag once it is shown.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost showInterstitial.
//
//-----------------------------------------------------------------------
class ShowInterstitialRunnable implements Runnable 
{    
    private final String location;
    
    final ChartboostAgent agent;

    ShowInterstitialRunnable(ChartboostAgent agent, String location) {
        this.agent = agent;
        this.location = location;
    }
    
	public void run() 
	{
		if (agent.chartboost != null)
		{
			if ((location != null)&&(location.trim().length() > 0))
			{
				String loc = location.trim();
				// If nothing is cached yet, clearing holdInterstitial makes didCacheInterstitial
				// show the ad as soon as the pending request finishes.
				if (agent.chartboost.hasCachedInterstitial(loc))
                {
					agent.chartboost.showInterstitial(loc);
                	agent.interstitialRequested = false;
                }
				else
                    agent.holdInterstitial = false;
			}
			else if (agent.chartboost.hasCachedInterstitial())
            {
				agent.chartboost.showInterstitial();
                agent.interstitialRequested = false;
            }
			else
                agent.holdInterstitial = false;
		}
	}
}

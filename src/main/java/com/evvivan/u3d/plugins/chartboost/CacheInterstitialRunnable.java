/*
 * Runs on the UI thread to record the hold flag and the pending-request flag on the shared agent,
 * then asks Chartboost to cache an interstitial for the trimmed location, or the default one when
 * the location is null or blank.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// Callback for Chartboost cacheInterstitial.
//
//-----------------------------------------------------------------------
class CacheInterstitialRunnable implements Runnable 
{
    private final boolean hold;
    private final String location;
    
    final ChartboostAgent agent;

    CacheInterstitialRunnable(ChartboostAgent agent, boolean hold, String location) {
        this.agent = agent;
        this.hold = hold;
        this.location = location;
    }
    
	public void run() 
	{	
        // Both flags are set before the cache call, so the cache callback reads the current hold
        // value.
        agent.holdInterstitial = hold;
    	agent.interstitialRequested = true;
    	
		if ((location != null)&&(location.trim().length() > 0))
			agent.chartboost.cacheInterstitial(location.trim());
		else
			agent.chartboost.cacheInterstitial();
	}

}

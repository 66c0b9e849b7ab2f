/*
 * Delegate handed to the Chartboost SDK that forwards ad events to Unity and can show cached ads
 * automatically. After an interstitial or more-apps page is cached, it is shown at once unless the
 * matching hold flag is set, and the requested flag is then cleared. Failure events carry the
 * error's text, with the location prepended for interstitials. Each should-query shown here allows
 * the action, except the age-gate confirmation pause, which is declined.
 */
package com.evvivan.u3d.plugins.chartboost;

import com.chartboost.sdk.Chartboost.CBAgeGateConfirmation;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

//-----------------------------------------------------------------------
//
// Chartboost API callback class.
//
//-----------------------------------------------------------------------
class ChartboostCallbacks implements ChartboostDelegate {
    
    final ChartboostAgent agent;

    ChartboostCallbacks(ChartboostAgent agent) {
        this.agent = agent;
    }

    // Chartboost delegate methods

    @Override
    public boolean shouldDisplayInterstitial(String interstitialLocation) {
        return true;
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    @Override
    public void didCacheInterstitial(String location){
        // Unity is notified before the auto-show check runs.
        agent.sendUnityMessage("", location);

        // The ad is shown here only if the SDK confirms the location is cached and no hold was
        // asked for; otherwise it stays cached for showInterstitial.
        if (agent.chartboost != null)
            if (agent.chartboost.hasCachedInterstitial(location))
                if (!agent.holdInterstitial)
                {
                    agent.chartboost.showInterstitial(location);
                    // Clearing the flag makes a later showInterstitial call a no-op until a new
                    // cache request.
                    agent.interstitialRequested = false;
                }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBImpressionError error) {

        // A null location and a null error both become empty strings, so a null location with
        // error E sends "|||" followed by E's text.
        if (location == null) location = "";
        
        String buffer = (error != null)?error.toString():"";
        buffer = location + ChartboostAgent.FIELD_SEPARATOR + buffer;
        agent.sendUnityMessage("", buffer);
    }

    @Override
    public void didDismissInterstitial(String location) {
    }

    @Override
    public void didCloseInterstitial(String location) {
        agent.sendUnityMessage("", location);
    }

    @Override
    public void didClickInterstitial(String location) {
        agent.sendUnityMessage("", location);
    }

    @Override
    public void didShowInterstitial(String location) {
        agent.sendUnityMessage("", location);
    }

    @Override
    public boolean shouldRequestMoreApps() {
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps() {
        return true;
    }

    @Override
    public void didCacheMoreApps() {
        agent.sendUnityMessage("", "");

        // Same auto-show rule as for interstitials, gated by holdMoreApps.
        if (agent.chartboost != null)
            if (agent.chartboost.hasCachedMoreApps())
                if (!agent.holdMoreApps)
                {
                	agent.chartboost.showMoreApps();
                	agent.moreAppsRequested = false;
                }
    }

    @Override
    public void didFailToLoadMoreApps(CBImpressionError error) {
		// Only the error text is sent, because more-apps events have no location.
		String buffer = (error != null)?error.toString():"";
        agent.sendUnityMessage("", buffer);	
    }

    @Override
    public void didDismissMoreApps() {
    }

    @Override
    public void didCloseMoreApps(){
        agent.sendUnityMessage("", "");
    }

    @Override
    public void didClickMoreApps(){
        agent.sendUnityMessage("", "");
    }

    @Override
    public void didShowMoreApps() {
        agent.sendUnityMessage("", "");
    }

	@Override
	public void didFailToRecordClick(String uri, CBClickError error) {
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public boolean shouldPauseClickForConfirmation(
			CBAgeGateConfirmation confirmation) {
		// Returning false lets clicks go ahead without pausing for age-gate confirmation.
		return false;
	}

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}
}

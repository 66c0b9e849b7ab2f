/*
 * The stubbed Chartboost calls only the did- methods and never asks the should- methods.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Chartboost.CBAgeGateConfirmation;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

/** Stand-in for the Chartboost ad SDK: the callbacks it makes to the app. */
public interface ChartboostDelegate {
	boolean shouldDisplayInterstitial(String location);
	boolean shouldRequestInterstitial(String location);
	boolean shouldRequestInterstitialsInFirstSession();
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location, CBImpressionError error);
	void didDismissInterstitial(String location);
	void didCloseInterstitial(String location);
	void didClickInterstitial(String location);
	void didShowInterstitial(String location);
	boolean shouldRequestMoreApps();
	boolean shouldDisplayMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	void didCacheMoreApps();
	void didFailToLoadMoreApps(CBImpressionError error);
	void didDismissMoreApps();
	void didCloseMoreApps();
	void didClickMoreApps();
	void didShowMoreApps();
	void didFailToRecordClick(String uri, CBClickError error);
	boolean shouldPauseClickForConfirmation(CBAgeGateConfirmation confirmation);
}

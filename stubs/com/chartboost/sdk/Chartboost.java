/*
 * Keeps one shared instance whose cache is a set of location names, with null standing for More
 * Apps. Unlike the real SDK, it never asks the delegate's should- methods before requesting or
 * displaying.
 */
package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

/**
 * Stand-in for the Chartboost ad SDK, which serves no ads here. Caching succeeds at once while a
 * host activity is set (onCreate to onDestroy) and fails otherwise; showing a cached ad uses it
 * up; a back press closes the ad that shows. Session and activity calls are logged under the tag
 * "Chartboost".
 */
public class Chartboost {
	private static final String DEFAULT = "Default";
	private static final String MORE_APPS = null;
	private static Chartboost shared;

	public interface CBAgeGateConfirmation {}

	private final CBPreferences preferences = new CBPreferences();
	private final Set<String> cached = new HashSet<String>();
	private Activity host;
	private ChartboostDelegate delegate;
	private boolean showing;
	private String shown;

	public static Chartboost sharedChartboost() {
		if (shared == null) shared = new Chartboost();
		return shared;
	}

	public CBPreferences getPreferences() {
		return preferences;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		host = activity;
		this.delegate = delegate;
		Log.i("Chartboost", "onCreate " + appId + " " + appSignature);
	}

	public void startSession() {
		Log.i("Chartboost", "startSession");
	}

	public void onStart(Activity activity) {
		Log.i("Chartboost", "onStart " + activity);
	}

	public void onStop(Activity activity) {
		Log.i("Chartboost", "onStop " + activity);
	}

	public void onDestroy(Activity activity) {
		Log.i("Chartboost", "onDestroy " + activity);
		if (activity == host) host = null;
	}

	public boolean onBackPressed() {
		if (!showing) return false;
		showing = false;
		if (shown == MORE_APPS) {
			delegate.didDismissMoreApps();
			delegate.didCloseMoreApps();
		} else {
			delegate.didDismissInterstitial(shown);
			delegate.didCloseInterstitial(shown);
		}
		return true;
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT);
	}

	public void cacheInterstitial(String location) {
		if (host == null) {
			delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_HOST_ACTIVITY);
			return;
		}
		cached.add(location);
		delegate.didCacheInterstitial(location);
	}

	public boolean hasCachedInterstitial() {
		return hasCachedInterstitial(DEFAULT);
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT);
	}

	public void showInterstitial(String location) {
		// An uncached location shows nothing and calls no delegate method.
		if (cached.remove(location)) {
			show(location);
			delegate.didShowInterstitial(location);
		}
	}

	public void cacheMoreApps() {
		if (host == null) {
			delegate.didFailToLoadMoreApps(CBImpressionError.NO_HOST_ACTIVITY);
			return;
		}
		cached.add(MORE_APPS);
		delegate.didCacheMoreApps();
	}

	public boolean hasCachedMoreApps() {
		return cached.contains(MORE_APPS);
	}

	public void showMoreApps() {
		if (cached.remove(MORE_APPS)) {
			show(MORE_APPS);
			delegate.didShowMoreApps();
		}
	}

	private void show(String location) {
		showing = true;
		shown = location;
	}
}

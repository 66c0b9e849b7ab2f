/*
 * Settings are only logged, never stored.
 */
package com.chartboost.sdk;

import android.util.Log;

import com.chartboost.sdk.Libraries.CBOrientation;

/** Stand-in for the Chartboost ad SDK: its preferences, logged under the tag "Chartboost". */
public class CBPreferences {
	public void setImpressionsUseActivities(boolean useActivities) {
		Log.i("Chartboost", "setImpressionsUseActivities " + useActivities);
	}

	public void setOrientation(CBOrientation orientation) {
		Log.i("Chartboost", "setOrientation " + orientation);
	}
}

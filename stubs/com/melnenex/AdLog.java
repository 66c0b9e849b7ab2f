package com.melnenex;

import android.util.Log;

/** Stand-in for the ad SDK's logger. */
public class AdLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

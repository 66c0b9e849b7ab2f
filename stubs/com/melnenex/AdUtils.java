package com.melnenex;

import android.content.SharedPreferences;

/** Stand-in for the ad SDK's utilities: apply commits an editor's changes. */
public class AdUtils {
	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}

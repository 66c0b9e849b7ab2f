package com.melnenex;

import android.os.PowerManager;

/**
 * Stand-in for the ad SDK's wake lock holder: whoever starts the service holds wakeLock, and
 * release lets it go.
 */
public class AdWakeLock {
	public static PowerManager.WakeLock wakeLock;

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		wakeLock = null;
	}
}

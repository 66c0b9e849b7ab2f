/*
 * Checks under Robolectric that ReEngagementService.onStartCommand returns START_STICKY and lets
 * go of the wake lock its starter put in AdWakeLock.wakeLock, whether or not a bid arrives. Only
 * an intent carrying a bid stores a true boolean in the service's shared preferences and leaves
 * one "loadReEngagement <bid>" line in UnityHost's AdController log.
 */
package com.melnenex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.evvivan.u3d.plugins.UnityHost;

@RunWith(RobolectricTestRunner.class)
public class ReEngagementServiceTest {

	/** Starts the service as Android would, with the wake lock its starter holds; returns the lock. */
	private PowerManager.WakeLock start(ReEngagementService service, Intent intent) {
		PowerManager power = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
		AdWakeLock.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ad");
		AdWakeLock.wakeLock.acquire();
		// Kept in a local so that the test checks the very lock acquired here, whatever the
		// service leaves in the shared field.
		PowerManager.WakeLock lock = AdWakeLock.wakeLock;
		assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
		return lock;
	}

	@Test
	public void startWithABidLoadsTheAdAndReleasesTheWakeLock() {
		ReEngagementService service = Robolectric.setupService(ReEngagementService.class);
		PowerManager.WakeLock lock = start(service, new Intent().putExtra("", "bid-42"));
		assertFalse(lock.isHeld());
		assertTrue(service.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", false));
		assertEquals(asList("loadReEngagement bid-42"), UnityHost.logs("AdController"));
	}

	@Test
	public void startWithoutABidOnlyReleasesTheWakeLock() {
		ReEngagementService service = Robolectric.setupService(ReEngagementService.class);
		// Android passes a null intent when it restarts a sticky service. Both cases reuse one
		// service, and each call gets a freshly acquired lock.
		for (Intent intent : new Intent[] {null, new Intent()}) {
			assertFalse(start(service, intent).isHeld());
		}
		assertFalse(service.getSharedPreferences("", Context.MODE_PRIVATE).contains(""));
		assertTrue(UnityHost.logs("AdController").isEmpty());
	}
}

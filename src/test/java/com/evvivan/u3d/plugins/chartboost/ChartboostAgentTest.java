/*
 * Checks the Chartboost agent under Robolectric by reading the calls it logs under the
 * "Chartboost" tag and the messages it sends to Unity. Each test starts with cleared singletons
 * and a fresh activity, then drives the agent through caching, showing and activity lifecycle
 * events.
 */
package com.evvivan.u3d.plugins.chartboost;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chartboost.sdk.Chartboost;
import com.evvivan.u3d.plugins.UnityHost;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAgentTest {
	private Activity activity;

	@Before
	public void freshPlugin() throws Exception {
		// Both singletons are nulled by reflection, so one test's initialization cannot leak into
		// the next.
		for (Field f : new Field[] {ChartboostAgent.class.getDeclaredField("instance"),
				Chartboost.class.getDeclaredField("shared")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private ChartboostAgent initialized(String... granted) {
		activity = UnityHost.start(Activity.class, granted);
		ChartboostAgent agent = ChartboostAgent.getInstance();
		// The padded app id checks trimming: the log expects "onCreate app-id app-signature".
		agent.initialize(" app-id ", "app-signature", false, "LandscapeLeft");
		return agent;
	}

	@Test
	public void initializeSetsUpChartboostAndStartsTheSession() {
		initialized(UnityHost.PERMISSIONS);
		// Initialization makes five calls in this order, filling indexes 0 to 4;
		// activityEventsReachChartboost relies on that count.
		assertEquals(asList("setImpressionsUseActivities true", "setOrientation LANDSCAPE_LEFT",
				"onCreate app-id app-signature", "startSession", "onStart " + activity),
				UnityHost.logs("Chartboost"));
	}

	@Test
	public void orientationNamesMatchInAnyLetterCase() {
		UnityHost.start(Activity.class, UnityHost.PERMISSIONS);
		ChartboostAgent.getInstance().initialize("app-id", "app-signature", false, "landscapeRIGHT");
		// Index 1 is the orientation call, which follows setImpressionsUseActivities.
		assertEquals("setOrientation LANDSCAPE_RIGHT", UnityHost.logs("Chartboost").get(1));
	}

	@Test
	public void emptyAppIdDisablesThePlugin() {
		UnityHost.start(Activity.class, UnityHost.PERMISSIONS);
		// A blank id disables the agent: no Chartboost calls follow, an error is logged, and
		// nothing reaches Unity.
		ChartboostAgent.getInstance().initialize(" ", "app-signature", true, null);
		ChartboostAgent.getInstance().cacheInterstitial("Level1", true);
		assertEquals(Collections.emptyList(), UnityHost.logs("Chartboost"));
		assertTrue(UnityHost.logs("Examplesoft-Google-PlayServices").contains("Error: Invalid App ID."));
		assertTrue(UnityHost.messages().isEmpty());
	}

	@Test
	public void missingInternetPermissionDisablesThePlugin() {
		// Only the network-state permission is granted, so without INTERNET the agent stays
		// silent.
		ChartboostAgent agent = initialized("android.permission.ACCESS_NETWORK_STATE");
		agent.cacheInterstitial("Level1", false);
		assertTrue(UnityHost.messages().isEmpty());
	}

	@Test
	public void interstitialsAreCachedHeldShownAndReportFailures() {
		ChartboostAgent agent = initialized(UnityHost.PERMISSIONS);
		// Showing before anything is cached sends nothing.
		agent.showInterstitial("Level1");
		assertTrue(UnityHost.messages().isEmpty());

		agent.cacheInterstitial("Level1", true);
		// Caching Level1 with true sends one message, and the show that follows adds a second.
		assertEquals(asList("ChartboostAdAgent.(Level1)"), UnityHost.messages());
		agent.showInterstitial("Level1");
		assertEquals(2, UnityHost.messages().size());

		// Caching Level2 with false adds two messages, four in all.
		agent.cacheInterstitial("Level2", false);
		assertEquals(asList("ChartboostAdAgent.(Level1)", "ChartboostAdAgent.(Level1)",
				"ChartboostAdAgent.(Level2)", "ChartboostAdAgent.(Level2)"), UnityHost.messages());

		NPActivity.onDestroy();
		// Once the host activity is destroyed, the fifth message reports NO_HOST_ACTIVITY with the
		// location name.
		agent.cacheInterstitial("Level3", true);
		assertEquals("ChartboostAdAgent.(Level3|||NO_HOST_ACTIVITY)", UnityHost.messages().get(4));
	}

	@Test
	public void moreAppsAreCachedHeldAndShown() {
		ChartboostAgent agent = initialized(UnityHost.PERMISSIONS);
		// The show before any cache adds nothing, so caching brings the count to 1.
		agent.showMoreApps();
		agent.cacheMoreApps(true);
		assertEquals(1, UnityHost.messages().size());
		agent.showMoreApps();
		assertEquals(2, UnityHost.messages().size());
		agent.cacheMoreApps(false);
		assertEquals(4, UnityHost.messages().size());
		NPActivity.onDestroy();
		agent.cacheMoreApps(false);
		assertEquals("ChartboostAdAgent.(NO_HOST_ACTIVITY)", UnityHost.messages().get(4));
	}

	@Test
	public void activityEventsReachChartboost() {
		initialized(UnityHost.PERMISSIONS);
		// With nothing shown, back is not consumed.
		assertFalse(NPActivity.onBackPressed());
		NPActivity.onStop();
		NPActivity.onStart();
		ChartboostAgent.getInstance().cacheInterstitial("Level1", false);
		// After Level1 is cached the back press is consumed and the third message names Level1; a
		// second press is not consumed.
		assertTrue(NPActivity.onBackPressed());
		assertEquals("ChartboostAdAgent.(Level1)", UnityHost.messages().get(2));
		assertFalse(NPActivity.onBackPressed());
		NPActivity.onDestroy();
		// Indexes 5 to 7 follow the five initialization calls.
		assertEquals(asList("onStop " + activity, "onStart " + activity, "onDestroy " + activity),
				UnityHost.logs("Chartboost").subList(5, 8));
	}
}

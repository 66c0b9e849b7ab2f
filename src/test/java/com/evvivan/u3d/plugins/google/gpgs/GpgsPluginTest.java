/*
 * Drives GpgsPlugin end to end under Robolectric, reading Unity messages and log tags to check
 * sign-in, cloud state, leaderboards, achievements, toasts and multiplayer. Each test resets the
 * plugin singleton and gives the device a new player account name, so cloud state and logs belong
 * to a fresh player. Helpers sign in, read the last message, and have a second device write the
 * same key to provoke conflicts.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.evvivan.u3d.plugins.UnityHost;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

@RunWith(RobolectricTestRunner.class)
public class GpgsPluginTest {
	/**
	 * Static so it keeps counting across tests and each test gets a different player name.
	 */
	private static int players;
	private String player;
	private Activity activity;

	@Before
	public void device() {
		// Clearing the singleton makes getInstance run its start checks again for this test.
		GpgsPlugin.instance = null;
		// Only INTERNET is granted; startChecksDisableSignIn shows that denying it alone stops the
		// plugin.
		activity = UnityHost.start(Activity.class, "android.permission.INTERNET");
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// The plugin's Play services check needs this package installed; startChecksDisableSignIn
		// removes it to get GOOGLE_PLAY_SERVICES_UNAVAILABLE.
		shadowOf(activity.getPackageManager()).installPackage(gms);
		player = "player" + (++players) + "@example.com";
	}

	private void addAccount() {
		// Sign-in completes without UI only when the device has an account of this type; without
		// one the session asks for a resolution.
		shadowOf(AccountManager.get(activity)).addAccount(new Account(player, "com.google"));
	}

	private GpgsPlugin signedIn() {
		addAccount();
		GpgsPlugin plugin = GpgsPlugin.getInstance();
		// The last argument is hideUi, which signInWithHideUiFailsAtOnce sets to true.
		plugin.signIn("", 0, false, false, false);
		return plugin;
	}

	private static String last() {
		List<String> messages = UnityHost.messages();
		return messages.get(messages.size() - 1);
	}

	private static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		// The cast keeps the low eight bits, so values above 127 become negative bytes.
		for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
		return result;
	}

	/** Another device of the same player loads the key, then writes it. */
	private void otherDeviceWrites(int key, byte[] data) {
		GamesSession other = new GamesSession(new GpgsListener() {
			public void onSignInSucceeded() {}
			public void onSignInFailed() {}
			public void onSignOutSucceeded() {}
		});
		other.connect(activity);
		AppStateManager.load(other.getApiClient(), key);
		// Written immediately on the other session, which moves the server's version ahead of the
		// plugin's, so the plugin's next update of the key conflicts.
		AppStateManager.updateImmediate(other.getApiClient(), key, data);
	}

	@Test
	public void startChecksDisableSignIn() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.INTERNET");
		// With INTERNET denied the first getInstance sends MISSING_PLATFORM_CONFIG; the instance
		// is then dropped so the next call checks again.
		GpgsPlugin.getInstance();
		GpgsPlugin.instance = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
		// With the permission back but the services package gone, sign-in fails with
		// GOOGLE_PLAY_SERVICES_UNAVAILABLE.
		shadowOf(activity.getPackageManager()).removePackage("com.google.android.gms");
		signedIn();
		assertEquals(asList("GpgsAgent.c2(MISSING_PLATFORM_CONFIG)",
				"GpgsAgent.c2(GOOGLE_PLAY_SERVICES_UNAVAILABLE)"), UnityHost.messages());
	}

	@Test
	public void signInSendsThePlayerThenConnected() {
		GpgsPlugin plugin = signedIn();
		List<String> messages = UnityHost.messages();
		assertEquals("GpgsAgent.a()", messages.get(0));
		String d = messages.get(1);
		// The limit -1 keeps empty trailing fields, so the count stays 15 even when the last
		// fields are empty.
		String[] fields = d.substring("GpgsAgent.d(".length(), d.length() - 1).split("\\|", -1);
		assertEquals(15, fields.length);
		assertEquals(player, fields[0]);
		// The player name is expected as the first field and again as the sixth.
		assertEquals(player, fields[5]);
		assertEquals("GpgsAgent.b2()", last());
		assertTrue(plugin.isConnected());
	}

	@Test
	public void signInThatNeedsTheUserIsResolvedThroughTheActivity() {
		GpgsPlugin plugin = GpgsPlugin.getInstance();
		plugin.signIn("", 0, false, false, false);
		// Without an account the session starts the resolution activity with RC_SIGN_IN.
		assertEquals(GamesSession.RC_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		plugin.handleActivityResult(GamesSession.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
		// A cancelled result reports failure as b and sends nothing else.
		assertEquals(asList("GpgsAgent.b()"), UnityHost.messages());
		addAccount();
		// Once the account exists, RESULT_OK makes ActivityResultTask connect again and the
		// sign-in succeeds.
		plugin.handleActivityResult(GamesSession.RC_SIGN_IN, Activity.RESULT_OK, null);
		assertTrue(plugin.isConnected());
		assertEquals("GpgsAgent.b2()", last());
	}

	@Test
	public void signInWithHideUiFailsAtOnce() {
		GpgsPlugin.getInstance().signIn("", 0, false, false, true);
		// With hideUi no resolution activity starts and the failure is reported at once.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(asList("GpgsAgent.b()"), UnityHost.messages());
	}

	@Test
	public void disconnectSignsOutAndConnectSignsInAgain() {
		GpgsPlugin plugin = signedIn();
		// Clearing the log leaves only the sign-out and reconnect events to check.
		ShadowLog.clear();
		plugin.disconnect();
		assertFalse(plugin.isConnected());
		assertEquals(asList("GpgsAgent.c()"), UnityHost.messages());
		plugin.connect();
		assertTrue(plugin.isConnected());
		assertEquals("GpgsAgent.b2()", last());
	}

	@Test
	public void appStateIsSavedLoadedAndChecked() {
		GpgsPlugin plugin = signedIn();
		ShadowLog.clear();
		plugin.saveStateBytes(1, bytes(1, 2), false);
		plugin.loadState(1);
		// Key 4 is rejected wherever it is used: load, save and resolve all report
		// INVALID_STATE_KEY.
		plugin.loadState(4);
		plugin.saveStateBytes(4, bytes(1), false);
		plugin.saveStateBytes(1, bytes(), false);
		// One byte over 256 * 1024 gives DATA_EXCEED_LIMIT, while the empty array just before
		// gives DATA_EMPTY.
		plugin.saveStateBytes(1, new byte[256 * 1024 + 1], false);
		plugin.resolveState(4, "1", bytes(1));
		plugin.resolveState(1, "", bytes(1));
		plugin.disconnect();
		// After disconnect the load reports NOT_INITIALIZED instead of reaching the service.
		plugin.loadState(1);
		assertEquals(asList("GpgsAgent.h2(1|SUCCESS)", "GpgsAgent.d2(1|1||AQI=|)",
				"GpgsAgent.g2(4|INVALID_STATE_KEY)", "GpgsAgent.e2(4|INVALID_STATE_KEY)",
				"GpgsAgent.e2(1|DATA_EMPTY)", "GpgsAgent.e2(1|DATA_EXCEED_LIMIT)",
				"GpgsAgent.i2(4|1|INVALID_STATE_KEY)", "GpgsAgent.i2(1||INVALID_RESOLVED_VERSION)",
				"GpgsAgent.c()", "GpgsAgent.g2(1|NOT_INITIALIZED)"), UnityHost.messages());
	}

	@Test
	public void conflictingUpdateIsResolvedAtTheVersionItNames() {
		GpgsPlugin plugin = signedIn();
		// The other device writes first, so the plugin's save of key 2 comes back as a conflict.
		otherDeviceWrites(2, bytes(9));
		ShadowLog.clear();
		plugin.saveStateBytes(2, bytes(1), false);
		plugin.resolveState(2, "1", bytes(1));
		plugin.resolveState(2, "1", bytes(1));
		// The first resolve at version "1" succeeds; the second uses the same, now stale, version
		// and is reported as a new conflict at version 2.
		assertEquals(asList("GpgsAgent.d2(2|0|1|AQ==|CQ==)", "GpgsAgent.h2(2|CONFLICT)",
				"GpgsAgent.f2(2|1|AQ==||1)", "GpgsAgent.f2(2|0|AQ==|AQ==|2)"), UnityHost.messages());
	}

	@Test
	public void showMessageToasts() {
		GpgsPlugin.getInstance().showMessage("Saved");
		// ShadowToast lets the test read the text of the toast that ShowMessageTask shows.
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoresReachTheLeaderboardsAndBoardsShow() {
		GpgsPlugin plugin = signedIn();
		plugin.submitScore("board1", 120, 0, 0, false);
		plugin.submitScoreValue("board1", 90L);
		plugin.disconnect();
		plugin.submitScoreValue("board1", 70L);
		// The two scores sent while connected are logged at once; the one sent after disconnect
		// waits.
		assertEquals(asList(player + " board1 120", player + " board1 90"), UnityHost.logs("Leaderboards"));
		plugin.connect();
		// Reconnecting flushes the queued score as the third entry.
		assertEquals(player + " board1 70", UnityHost.logs("Leaderboards").get(2));

		plugin.showLeaderboard("board1");
		assertEquals("board1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
		plugin.showLeaderboards();
		plugin.showAllLeaderboards();
		// showLeaderboards and showAllLeaderboards both open the all-boards screen, which carries
		// no leaderboardId extra.
		for (int i = 0; i < 2; i++) {
			Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shown.getAction());
			assertNull(shown.getStringExtra("leaderboardId"));
		}
	}

	/** The achievements that the next sign-in sends, by id, each split into its fields. */
	private Map<String, String[]> achievementsOnSignIn(GpgsPlugin plugin) {
		// Signing out and in again leads to a refresh, whose achievement list arrives as an e
		// event.
		plugin.disconnect();
		ShadowLog.clear();
		plugin.connect();
		Map<String, String[]> result = new HashMap<String, String[]>();
		for (String message : UnityHost.messages()) {
			if (!message.startsWith("GpgsAgent.e(")) continue;
			String records = message.substring("GpgsAgent.e(".length(), message.length() - 1);
			// An empty payload means no records; splitting "" would otherwise give one empty
			// record.
			for (String record : records.isEmpty() ? new String[0] : records.split("\n")) {
				// Each record must hold 13 fields, with empty ones kept by the -1 limit; the id is
				// field 0.
				String[] fields = record.split("\\|", -1);
				assertEquals(13, fields.length);
				result.put(fields[0], fields);
			}
		}
		return result;
	}

	@Test
	public void achievementsReachTheServiceAndAreListedOnRefresh() {
		GpgsPlugin plugin = signedIn();
		plugin.setAchievement("ach1", true);
		plugin.revealAchievement("ach4");
		plugin.incrementAchievement("ach2", 3);
		plugin.incrementAchievement("ach2", 3);
		plugin.setAchievementSteps("ach3", 2, 4);
		Map<String, String[]> listed = achievementsOnSignIn(plugin);
		assertEquals("0", listed.get("ach1")[9]);
		// Two increments of 3 give 6 steps; setAchievementSteps(2, 4) gives 4 because the larger
		// value wins.
		assertEquals("6", listed.get("ach2")[7]);
		assertEquals("4", listed.get("ach3")[7]);
		assertEquals("1", listed.get("ach4")[9]);
		// Field 8 carries the player's name.
		assertEquals(player, listed.get("ach1")[8]);

		plugin.showAchievements();
		plugin.showAllAchievements();
		for (int i = 0; i < 2; i++) {
			assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
					shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		}
	}

	@Test
	public void disabledAchievementsNeitherReachTheServiceNorShow() {
		GpgsPlugin plugin = signedIn();
		plugin.setAchievementsEnabled(false);
		plugin.setAchievement("ach1", true);
		plugin.incrementAchievement("ach2", 1);
		plugin.setAchievementSteps("ach3", 2, 4);
		plugin.revealAchievement("ach4");
		plugin.showAllAchievements();
		// Disabled achievements open no screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(achievementsOnSignIn(plugin).isEmpty());
		plugin.setAchievementsEnabled(true);
		// Re-enabling does not replay the calls made while disabled, so the list is still empty.
		assertTrue(achievementsOnSignIn(plugin).isEmpty());
	}

	@Test
	public void failedAchievementLoadSendsItsStatus() {
		// The handler is built with a null plugin, so a failed load must reach EventLogger without
		// touching the plugin.
		new AchievementLoadCallback(new AchievementHandler(null)).onResult(new Achievements.LoadAchievementsResult() {
			public Status getStatus() { return new Status(8); }
			public AchievementBuffer getAchievements() { return null; }
			public void release() {}
		});
		// The status code goes out unchanged as the payload of f.
		assertEquals(asList("GpgsAgent.f(8)"), UnityHost.messages());
	}

	@Test
	public void cloudStateIsKeptByNameAndWrittenToTheCloud() {
		GpgsPlugin plugin = signedIn();
		plugin.saveStateData("2", bytes(1));
		// getState returns the saved data Base64-encoded.
		assertEquals("AQ==", plugin.getState("2"));
		otherDeviceWrites(3, bytes(3));
		// loadAllStates picks up what the other device wrote to key 3.
		plugin.loadAllStates();
		assertEquals("Aw==", plugin.getState("3"));

		plugin.removeState("2");
		assertEquals("", plugin.getState("2"));
		// removeState cleared only the local copy, so resetState loads the cloud's data back.
		plugin.resetState("2");
		assertEquals("AQ==", plugin.getState("2"));
		plugin.deleteState("2");
		// After deleteState the cloud holds nothing for the key, so the reset leaves it empty.
		plugin.resetState("2");
		assertEquals("", plugin.getState("2"));

		// The current player is not in the list, so nothing is saved.
		plugin.saveStateForPlayers("1", new String[] {"someone else"}, bytes(5));
		assertEquals("", plugin.getState("1"));
		plugin.saveStateForPlayers("1", new String[] {player}, bytes(5));
		assertEquals("GpgsAgent.h2(1|SUCCESS)", last());

		plugin.saveStateData("x", bytes(1));
		// A name that is not a number becomes key -1 and is rejected.
		assertEquals("GpgsAgent.e2(-1|INVALID_STATE_KEY)", last());

		plugin.disconnect();
		plugin.saveStateData("1", bytes(6));
		// Saved while signed out, the data is written on reconnect, and the reload below shows the
		// cloud holds it.
		plugin.connect();
		assertEquals("GpgsAgent.h2(1|SUCCESS)", last());
		plugin.resetState("1");
		assertEquals("Bg==", plugin.getState("1"));
	}

	@Test
	public void cloudStateConflictsResolveAtTheKeptVersion() {
		GpgsPlugin plugin = signedIn();
		plugin.saveStateData("2", bytes(1));
		otherDeviceWrites(2, bytes(9));
		// The second save conflicts with the other device's write, which sets the kept version to
		// the server's, here "2".
		plugin.saveStateData("2", bytes(1));
		assertEquals("2", plugin.getStateVersion("2"));
		plugin.resolveStateData("2", bytes(1));
		// Resolving at the kept version succeeds and reports version 2.
		assertEquals("GpgsAgent.f2(2|1|AQ==||2)", last());

		otherDeviceWrites(2, bytes(9));
		// A forced update of the kept data resolves the new conflict itself and ends in a resolved
		// event at version 4.
		plugin.updateState(2, 0, true);
		assertEquals("GpgsAgent.f2(2|1|AQ==||4)", last());

		plugin.saveStateDataAndVersion("1", "7", bytes(4));
		assertEquals("7", plugin.getStateVersion("1"));
		// setStateVersion renames version 7 to 8 on every key that holds it.
		plugin.setStateVersion(7, 8);
		assertEquals("8", plugin.getStateVersion("1"));
	}

	@Test
	public void realtimeMultiplayerHasNoRoom() {
		GpgsPlugin plugin = signedIn();
		plugin.stopMultiplayer();
		plugin.sendRealtime(0, 0, false);
		// Sending with no room reports NOT_IN_ROOM as a c2 event.
		assertEquals("GpgsAgent.c2(NOT_IN_ROOM)", last());
	}
}

/*
 * Test helper that stands in for the Unity host under Robolectric: it starts an activity as the
 * player's activity and reads back what the plugins logged.
 */
package com.evvivan.u3d.plugins;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;

/** Plays Unity's host for tests: the player's activity, and the messages sent to Unity. */
public class UnityHost {
	/**
	 * The full set most tests grant; tests pass fewer to check how a plugin handles missing
	 * permissions.
	 */
	public static final String[] PERMISSIONS = {"android.permission.INTERNET",
			"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};

	/** Starts the player's activity with the given permissions granted, as the installer would. */
	public static <T extends Activity> T start(Class<T> activityClass, String... granted) {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity is built, so checks made during its setup already see them.
		shadowOf(app).grantPermissions(granted);
		T activity = Robolectric.buildActivity(activityClass).setup().get();
		// Plugins reach the activity through this static field, so it must point at the new
		// activity before any plugin call.
		UnityPlayer.currentActivity = activity;
		return activity;
	}

	/** Each message sent to Unity so far, as "object.method(message)". */
	public static List<String> messages() {
		return logs("Unity");
	}

	public static List<String> logs(String tag) {
		List<String> result = new ArrayList<String>();
		// Log order is kept, so tests can compare whole sequences.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) result.add(item.msg);
		return result;
	}
}

package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

/**
 * Stand-in for Google Play games services' achievements, kept in memory per player. An id is
 * made on first use; step calls make it incremental, with TOTAL_STEPS steps to unlock.
 */
public class Achievements {
	static final int TOTAL_STEPS = 10;
	private static final Map<String, Map<String, Achievement>> server = new HashMap<String, Map<String, Achievement>>();

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
		void release();
	}

	public void unlock(GoogleApiClient client, String id) {
		achievement(client, id).state = Achievement.STATE_UNLOCKED;
	}

	public void reveal(GoogleApiClient client, String id) {
		Achievement a = achievement(client, id);
		if (a.state == Achievement.STATE_HIDDEN) a.state = Achievement.STATE_REVEALED;
	}

	public void increment(GoogleApiClient client, String id, int steps) {
		setSteps(client, id, achievement(client, id).steps + steps);
	}

	/**
	 * Any id turns incremental here, while the real service rejects step calls on standard
	 * achievements.
	 */
	public void setSteps(GoogleApiClient client, String id, int steps) {
		Achievement a = achievement(client, id);
		a.type = Achievement.TYPE_INCREMENTAL;
		a.steps = Math.min(TOTAL_STEPS, Math.max(a.steps, steps));
		if (a.steps == TOTAL_STEPS) a.state = Achievement.STATE_UNLOCKED;
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		// forceReload is ignored. When signed out, the result has code 4 and an empty buffer.
		final Status status = new Status(client.isConnected() ? 0 : 4);
		final AchievementBuffer buffer = new AchievementBuffer(client.isConnected()
				? new ArrayList<Achievement>(mine(client).values()) : new ArrayList<Achievement>());
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			public Status getStatus() { return status; }
			public AchievementBuffer getAchievements() { return buffer; }
			public void release() {}
		});
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	private static Map<String, Achievement> mine(GoogleApiClient client) {
		Map<String, Achievement> m = server.get(client.player);
		if (m == null) server.put(client.player, m = new LinkedHashMap<String, Achievement>());
		return m;
	}

	private static Achievement achievement(GoogleApiClient client, String id) {
		Achievement a = mine(client).get(id);
		if (a == null) mine(client).put(id, a = new Achievement(id, Games.Players.getCurrentPlayer(client)));
		a.updated = System.currentTimeMillis();
		return a;
	}
}

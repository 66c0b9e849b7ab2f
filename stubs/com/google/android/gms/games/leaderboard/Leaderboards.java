package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play games services' leaderboards: scores are logged under the tag "Leaderboards". */
public class Leaderboards {
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		// Scores are only logged; nothing stores or ranks them.
		Log.i("Leaderboards", client.player + " " + leaderboardId + " " + score);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return getAllLeaderboardsIntent(client).putExtra("leaderboardId", leaderboardId);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}
}

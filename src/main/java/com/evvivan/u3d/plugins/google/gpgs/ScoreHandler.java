/*
 * Queues scores and submits them to Play Games leaderboards, opens leaderboard screens, and
 * performs achievement unlocks and step settings. Every submit goes through the unsent list and
 * refresh, so one path serves both the connected and the disconnected case. All UI screens use the
 * RC_UI request code, which AchievementHandler shares.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import java.util.ArrayList;

import android.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Leaderboards, and the achievement calls that GpgsPlugin routes here. Scores are kept until a
 * client is connected and submitted then, at the latest by the next refresh.
 */
class ScoreHandler {
	/**
	 * Differs from RC_SIGN_IN, so ActivityResultTask ignores results from these screens.
	 */
	static final int RC_UI = 9002;

	final GpgsPlugin plugin;
	/**
	 * Scores waiting for a connection, in the order they were submitted.
	 */
	private final ArrayList<Pair<String, Long>> unsent = new ArrayList<Pair<String, Long>>();

	ScoreHandler(GpgsPlugin plugin){
		this.plugin = plugin;
	}

	void refresh(){
		GoogleApiClient client = plugin.session.getApiClient();
		if(client==null) return;
		for(Pair<String, Long> score: unsent){
			// Sent without waiting for a result, then the list is cleared so each score goes out
			// once. A 70 submitted while signed out stays queued and is sent by the first refresh
			// after connecting.
			Games.Leaderboards.submitScore(client, score.first, score.second);
		}
		unsent.clear();
	}

	void submitScore(String leaderboardId, int score, int timeCollection, int confirmOfficial, boolean immediate){
		submitScoreValue(leaderboardId, score);
	}

	void submitScoreValue(String leaderboardId, long score){
		unsent.add(Pair.create(leaderboardId, score));
		refresh();
	}

	void showLeaderboard(String leaderboardId){
		GoogleApiClient client = plugin.session.getApiClient();
		if(client!=null){
			plugin.activity.startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(client, leaderboardId), RC_UI);
		}
	}

	void showAllLeaderboards(){
		GoogleApiClient client = plugin.session.getApiClient();
		if(client!=null){
			plugin.activity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(client), RC_UI);
		}
	}

	/**
	 * Only reaching an achievement unlocks it; false does nothing.
	 */
	void setAchievement(String achievementId, boolean reached){
		// Uses the achievement handler's client, so disabling achievements blocks this call too.
		GoogleApiClient client = plugin.achievementHandler.getApiClient();
		if(client!=null && reached){
			Games.Achievements.unlock(client, achievementId);
		}
	}

	void setAchievementSteps(String achievementId, int newSteps, int minSteps){
		GoogleApiClient client = plugin.achievementHandler.getApiClient();
		if(client!=null){
			// The larger of the two wins: newSteps 2 with minSteps 4 sets 4 steps.
			Games.Achievements.setSteps(client, achievementId, Math.max(newSteps, minSteps));
		}
	}
}

/*
 * Carries the game's achievement calls to Play Games and reports a refreshed list back to Unity.
 * Every call first asks getApiClient, so one flag and the session's connection decide whether
 * anything happens. ScoreHandler's unlock and step calls pass through the same gate. A refresh
 * loads asynchronously, and AchievementLoadCallback hands the outcome to onAchievementsLoaded or
 * onAchievementsLoadFailed.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Achievements. While disabled by setAchievementsEnabled(false) it neither calls the service nor
 * shows anything. A refresh sends the list ("e") or the load's failure ("f").
 */
class AchievementHandler {
	final GpgsPlugin plugin;
	/**
	 * Starts true, so achievements work until a caller turns them off; the flag only gates calls
	 * and never drops the connection.
	 */
	private boolean enabled = true;

	AchievementHandler(GpgsPlugin plugin){
		this.plugin = plugin;
	}

	/**
	 * The client for achievement calls: null while disabled or not connected.
	 */
	GoogleApiClient getApiClient(){
		return enabled? plugin.session.getApiClient(): null;
	}

	void refresh(){
		GoogleApiClient client = getApiClient();
		if(client!=null){
			// true asks for a fresh load rather than cached data; the result arrives later on the
			// callback, not here.
			Games.Achievements.load(client, true).setResultCallback(new AchievementLoadCallback(this));
		}
	}

	void revealAchievement(String achievementId){
		GoogleApiClient client = getApiClient();
		if(client!=null){
			Games.Achievements.reveal(client, achievementId);
		}
	}

	void incrementAchievement(String achievementId, int steps){
		GoogleApiClient client = getApiClient();
		if(client!=null){
			Games.Achievements.increment(client, achievementId, steps);
		}
	}

	void showAllAchievements(){
		GoogleApiClient client = getApiClient();
		if(client!=null){
			// Uses the shared UI request code, so ActivityResultTask ignores this screen's result
			// instead of treating it as a sign-in.
			plugin.activity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(client), ScoreHandler.RC_UI);
		}
	}

	void setAchievementsEnabled(boolean enabled){
		this.enabled = enabled;
	}

	void onAchievementsLoaded(String records){
		EventLogger.sendEvent("e", records);
	}

	void onAchievementsLoadFailed(String status){
		EventLogger.sendEvent("f", status);
	}
}

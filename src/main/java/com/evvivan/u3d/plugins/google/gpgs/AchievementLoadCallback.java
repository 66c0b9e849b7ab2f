/*
 * Turns a Play Games achievement-load result into text records and hands them to an
 * AchievementHandler. The API delivers the result through onResult, which casts it and calls
 * onAchievementsLoaded. Each early exit reports a failure to the listener. Each exit after the
 * null check also releases the result. A successful load produces one pipe-separated record per
 * achievement, with newlines between records, and passes the joined string to
 * listener.onAchievementsLoaded.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

class AchievementLoadCallback implements ResultCallback{

	/**
	 * Gets one call per result: either the joined record string or a failure reason.
	 */
	final AchievementHandler listener;
	
	AchievementLoadCallback(AchievementHandler listener){
		this.listener = listener;
	}

	public void onAchievementsLoaded(Achievements.LoadAchievementsResult result) {
    	if(result==null){
			// With no result object there is nothing to release; the failure reason is an empty
			// string.
			listener.onAchievementsLoadFailed("");
			return;
		}
		final Status status = result.getStatus();
		if(status==null){
			listener.onAchievementsLoadFailed("");
			result.release();
			return;
		}
		if(!status.isSuccess()){
			// A failed status passes its numeric code as text, e.g. a code of 7 becomes "7".
			listener.onAchievementsLoadFailed(String.valueOf(status.getStatusCode()));
			result.release();
			return;
		}
		AchievementBuffer buffer = result.getAchievements();
		if(buffer==null){
			listener.onAchievementsLoadFailed("");
			result.release();
			return;
		}
		StringBuffer ab = new StringBuffer();
	
		// A null entry is skipped without writing a record.
		for(int i=0;i<buffer.getCount();i++){
			Achievement achievement = buffer.get(i);
			if(achievement==null) continue;
			
			//get total/current steps
			String formattedCurrentSteps = null, formattedTotalSteps = null;
			int currentSteps = 0, totalSteps = 0;
			try{
				formattedCurrentSteps = achievement.getFormattedCurrentSteps();
			}catch(Exception e){}
			try{
				formattedTotalSteps = achievement.getFormattedTotalSteps();
			}catch(Exception e){}
			try{
				totalSteps = achievement.getTotalSteps();
			}catch(Exception e){}
			try{
				currentSteps = achievement.getCurrentSteps();
			}catch(Exception e){}
			
			//get uris
			String unlockedIcon = "";
			if(achievement.getUnlockedImageUri()!=null){
				unlockedIcon = achievement.getUnlockedImageUri().toString();
			}
			String revealedIcon = "";
			if(achievement.getRevealedImageUri()!=null){
				revealedIcon = achievement.getRevealedImageUri().toString();
			}
			
			//get player (may be null)
			String playerId = "";
			Player player = achievement.getPlayer();
			if(player!=null){
				if(player.getPlayerId()!=null) playerId = player.getPlayerId();
			}
			//append
			ab.append(EventLogger.escape(achievement.getAchievementId()));//achId
			ab.append("|");
			ab.append(achievement.getType());//type
			ab.append("|");
			ab.append(EventLogger.escape(achievement.getName()));//Title
			ab.append("|");
			ab.append(EventLogger.escape(achievement.getDescription()));	//Description
			ab.append("|");
			ab.append(EventLogger.escape(formattedTotalSteps));//FormatedTotalSteps
			ab.append("|");
			ab.append(EventLogger.escape(formattedCurrentSteps));//FormatedCurrentSteps
			ab.append("|");
			ab.append(totalSteps);//TotalSteps
			ab.append("|");
			ab.append(currentSteps);//CurrentSteps
			ab.append("|");
			ab.append(playerId);
			ab.append("|");
			ab.append(achievement.getState());
			ab.append("|");
			ab.append(EventLogger.escape(unlockedIcon));
			ab.append("|");
			ab.append(EventLogger.escape(revealedIcon));
			ab.append("|");
			ab.append(achievement.getLastUpdatedTimestamp());
			
			// The separator goes only between records, so three achievements give "r0\nr1\nr2"
			// with no trailing newline.
			if(i<buffer.getCount()-1){
				ab.append("\n");
			}
		}
		// The buffer is closed and the result released before the listener is notified.
		buffer.close();
		result.release();
		
		listener.onAchievementsLoaded(ab.toString());
	}

	/**
	 * The cast assumes each result routed here is a LoadAchievementsResult; any other type throws
	 * ClassCastException.
	 */
	@Override
	public void onResult(Result result) {
		onAchievementsLoaded((Achievements.LoadAchievementsResult) result);
	}
	
}

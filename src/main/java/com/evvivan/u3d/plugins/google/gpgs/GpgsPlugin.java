/*
 * A lazily created singleton that Unity calls into. Each public method forwards to a feature
 * handler or posts a task to the UI thread. Outgoing notices leave as short-coded events through
 * EventLogger. The constructor runs manifest and Play Services checks, and if any fails signIn
 * does nothing. Sign-in callbacks push player and handler state out through refreshState. While a
 * handler field is null, the calls that use it do nothing.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;

public class GpgsPlugin implements GpgsListener {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	static GpgsPlugin instance = null;
	
	//service
	Activity activity = UnityPlayer.currentActivity;
	/**
	 * Cleared by the constructor when a check fails; nothing in this class sets it back to true.
	 */
	private boolean available = true;
	/**
	 * Stored by signIn before its task is queued.
	 */
	boolean hideUi = false;
	
	GamesSession session = null; //sign in session

	// features
	ScoreHandler scoreHandler = null;
	AchievementHandler achievementHandler = null;
	CloudStateHandler cloudStateHandler = null;
	MultiplayerHandler multiplayerHandler = null;
	AppStateBridge appStateBridge = null;
	SignInListener signInListener = null;

	/**
	 * The checks run in order and stop at the first failure, so only one error event is sent. For
	 * example, a missing INTERNET permission means Play Services availability is never checked.
	 * Because critical is true, a failed manifest check also shows a long toast.
	 */
	private GpgsPlugin(){//constructor
		if(!ManifestChecks.checkMetaDataDeclared("com.google.android.gms.version", 
				true, "GPGS won't work")){
			available = false;
			sendError("MISSING_PLATFORM_CONFIG");
		}else if(!ManifestChecks.checkPermission("android.permission.INTERNET",
				true, "GPGS won't work")){
			available = false;
			sendError("MISSING_PLATFORM_CONFIG");
		}else if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS){
			available = false;
			sendError("GOOGLE_PLAY_SERVICES_UNAVAILABLE");
		}
	}
	
	public static GpgsPlugin getInstance(){
		if(instance==null){
			instance = new GpgsPlugin();
		}
		return instance;
	}
	
	/**
	 * Sends an empty-payload event first. It then sends player info if a current player exists.
	 * Last, each handler that is present refreshes.
	 */
	void refreshState(){
		EventLogger.sendEvent("a", "");
		if(session!=null && session.getApiClient()!=null){
			Player p = Games.Players.getCurrentPlayer(session.getApiClient());
			if(p!=null){
				sendPlayerInfo(p);
			}
		}
		if(scoreHandler!=null){
			scoreHandler.refresh();
		}
		if(achievementHandler!=null){
			achievementHandler.refresh();
		}
		if(cloudStateHandler!=null){
			cloudStateHandler.refresh();
		}
	}

	@Override
	public void onSignInSucceeded() {
		refreshState();
		if(signInListener!=null) signInListener.onSignedIn();
		if(cloudStateHandler!=null) cloudStateHandler.onSignedIn(); 
	}

	@Override
	public void onSignInFailed() {
		// A failed sign-in is reported as a status event with an empty payload.
		sendStatus("");
	}

	public void onSignInCancelled() {
		
	}

	@Override
	public void onSignOutSucceeded() {
		sendSignOut();
	}
	

	void sendSignOut(){
		EventLogger.sendEvent("c", "");
	}
	
	void sendStatus(String s){
		EventLogger.sendEvent("b", s);
	}
	
	void sendError(String s){
		EventLogger.sendEvent("c2", s);
	}
	
	/**
	 * Sends fifteen pipe fields: player id at position 0, display name at 5, icon URI at 14, and
	 * the rest empty. String.valueOf turns a missing icon URI into the text "null".
	 */
	void sendPlayerInfo(Player me){
		if(me!=null){
			EventLogger.sendEvent("d", 
					EventLogger.join("|", 
							me.getPlayerId(), 
							"","","", "", 
							me.getDisplayName(), 
							"","","","","","","","",
							String.valueOf(me.getIconImageUri())
							));
		}
	}
	
	void sendConnectedEvent(){
		EventLogger.sendEvent("b2", "");
	}
	
	
	// ---- Public Proxy APIs ----
	
	public void disconnect(){
		if(session!=null){
			session.disconnect();
		}
	}
	
	public boolean isConnected(){
		// Returns false while no session exists.
		return session==null? false: session.isConnected();
	}
	
	/**
	 * Ignored when the constructor's checks failed. Note the SignInTask argument order:
	 * forceReauth comes before forceOverride.
	 */
	public void signIn(String caller, int serverType, boolean forceOverride, boolean forceReauth, boolean hideUi){
		if(available){
			this.hideUi = hideUi;
			activity.runOnUiThread(
					new SignInTask(this, serverType, forceReauth, forceOverride));
		}
	}
	/**
	 * Needs an existing session; the activity is passed to connect.
	 */
	public void connect(){
		if(session!=null){
			session.connect(activity);
		}
	}
	
	public void showLeaderboard(String leaderboardId){
		if(scoreHandler!=null){
			scoreHandler.showLeaderboard(leaderboardId);
		}
	}
	
	/**
	 * Unlike showLeaderboard, this posts a task whatever the handler state.
	 */
	public void showLeaderboards(){
		activity.runOnUiThread(
				new ShowLeaderboardsTask(this));
	}
	
	public void showAllLeaderboards(){
		if(scoreHandler!=null){
			scoreHandler.showAllLeaderboards();
		}
	}
	
	public void submitScore(String leaderboardId, int score, int timeCollection, int confirmOfficial, boolean immediate){
		if(scoreHandler!=null){
			scoreHandler.submitScore(leaderboardId, score, timeCollection, confirmOfficial, immediate);
		}
	}
	
	public void submitScoreValue(String leaderboardId, long score){
		if(scoreHandler!=null){
			scoreHandler.submitScoreValue(leaderboardId, score);
		}
	}
	
	public void revealAchievement(String achievementId){
		if(achievementHandler!=null){
			achievementHandler.revealAchievement(achievementId);
		}
	}
	
	/**
	 * This and setAchievementSteps go through scoreHandler.
	 */
	public void setAchievement(String achievementId, boolean reached){
		if(scoreHandler!=null){
			scoreHandler.setAchievement(achievementId, reached);
		}
	}
	
	public void incrementAchievement(String achievementId, int newSteps){
		if(achievementHandler!=null){
			achievementHandler.incrementAchievement(achievementId, newSteps);
		}
	}
	
	public void setAchievementSteps(String achievementId, int newSteps, int minSteps){
		if(scoreHandler!=null){
			scoreHandler.setAchievementSteps(achievementId, newSteps, minSteps);
		}
	}
	
	public void showAchievements(){
		activity.runOnUiThread(
				new ShowAchievementsTask(this));
	}
	
	public void showAllAchievements(){
		if(achievementHandler!=null){
			achievementHandler.showAllAchievements();
		}
	}
	
	public void setAchievementsEnabled(boolean enabled){
		if(achievementHandler!=null){
			achievementHandler.setAchievementsEnabled(enabled);
		}
	}
	
	/**
	 * Integer keys go through appStateBridge, while string state ids go to cloudStateHandler.
	 */
	public void loadState(int stateKey){
		if(appStateBridge!=null){
			appStateBridge.loadState(stateKey);
		}
	}
	
	public void loadAllStates(){
		if(cloudStateHandler!=null){
			cloudStateHandler.loadAllStates();
		}
	}
	
	public void saveStateDataAndVersion(String stateId, String version, byte[] data){
		if(cloudStateHandler!=null){
			cloudStateHandler.saveStateDataAndVersion(stateId, version, data);
		}
	}
	
	public void resolveStateData(String stateId, byte[] data){
		if(cloudStateHandler!=null){
			cloudStateHandler.resolveStateData(stateId, data);
		}
	}
	
	public void deleteState(String stateId){
		if(cloudStateHandler!=null){
			cloudStateHandler.deleteState(stateId);
		}
	}
	
	public void removeState(String stateId){
		if(cloudStateHandler!=null){
			cloudStateHandler.removeState(stateId);
		}
	}
	public void resetState(String stateId){
		if(cloudStateHandler!=null){
			cloudStateHandler.resetState(stateId);
		}
	}
	
	public void saveStateData(String stateId, byte[] data){
		if(cloudStateHandler!=null){
			cloudStateHandler.saveStateData(stateId, data);
		}
	}
	
	public void saveStateForPlayers(String stateId, String[] playerIds, byte[] data){
		if(cloudStateHandler!=null){
			cloudStateHandler.saveStateForPlayers(stateId, playerIds, data);
		}
	}
	
	public void updateState(int stateKey, int updateType, boolean immediate){
		if(cloudStateHandler!=null){
			cloudStateHandler.updateState(stateKey, updateType, immediate);
		}
	}
	
	/**
	 * Returns an empty string when there is no cloud-state handler.
	 */
	public String getState(String stateId){
		return cloudStateHandler!=null?
				cloudStateHandler.getState(stateId): "";
	}
	
	public String getStateVersion(String stateId){
		return cloudStateHandler!=null?
				cloudStateHandler.getStateVersion(stateId): "";
	}
	
	public void setStateVersion(int pendingVer, int newVer){
		if(cloudStateHandler!=null){
			cloudStateHandler.setStateVersion(pendingVer, newVer);
		}
	}
	
	/**
	 * The immediate flag becomes AppStateBridge's isForceUpdate.
	 */
	public void saveStateBytes(int stateKey, byte[] data, boolean immediate){
		if(appStateBridge!=null){
			appStateBridge.updateState(stateKey, data, immediate);
		}
	}
	
	public void resolveState(int stateKey, String resolvedVer, byte[] data){
		if(appStateBridge!=null){
			appStateBridge.resolveState(stateKey, resolvedVer, data);
		}
	}
	

	
	public void sendRealtime(int memberIndex, int bytesOffset, boolean freeze){
		if(multiplayerHandler!=null){
			multiplayerHandler.sendRealtime(memberIndex, bytesOffset, freeze);
		}
	}
	
	public void stopMultiplayer(){
		if(multiplayerHandler!=null){
			multiplayerHandler.stop();
		}
	}
	
	/**
	 * The result is handled later on the UI thread, not on the calling thread.
	 */
	public void handleActivityResult(final int requestCode, final int resultCode,
			final Intent data){
		activity.runOnUiThread(
				new ActivityResultTask(this, requestCode, resultCode, data));
	}
	
	/**
	 * Shown as a short toast on the UI thread.
	 */
	public void showMessage(String str)
	{
		activity.runOnUiThread(
				new ShowMessageTask(str, Toast.LENGTH_SHORT));
	}	
}

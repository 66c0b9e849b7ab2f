/*
 * Validates app-state load, update and resolve requests against the API client's limits, then runs
 * each accepted request on the UI thread as a task. Results and rejections go back as pipe-joined
 * events through EventLogger. Each request method checks in the same order: session and client
 * present, then key within range, then its own request-specific checks. The first failing check
 * sends one error event and returns, so no task is queued.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.app.Activity;

import com.google.android.gms.appstate.AppStateManager;
import com.unity3d.player.UnityPlayer;

class AppStateBridge {
	/**
	 * The tasks read this at run time to get the API client.
	 */
	GamesSession session = null;
	/**
	 * Taken from Unity when the bridge is constructed.
	 */
	private Activity activity = UnityPlayer.currentActivity;

	public AppStateBridge(GamesSession session){
		this.session = session;
	}
	
	//load state
	void loadState(int key){
		if(session==null || session.getApiClient()==null){
			sendLoadError(String.valueOf(key), 
					"NOT_INITIALIZED");
			return;
		}else if(key>=AppStateManager.getMaxNumKeys(session.getApiClient()) || key<0){
			sendLoadError(String.valueOf(key), 
					"INVALID_STATE_KEY");
			return;
		}
		activity.runOnUiThread(
				new StateLoadTask(this, key));
	}
	
	//update state
	void updateState(int key, byte[] data, boolean isForceUpdate){
		if(session==null || session.getApiClient()==null){
			sendUpdateError(String.valueOf(key), 
					"NOT_INITIALIZED");
			return;
		}else if(key>=AppStateManager.getMaxNumKeys(session.getApiClient()) || key<0){
			sendUpdateError(String.valueOf(key), 
					"INVALID_STATE_KEY");
			return;
		}else if(data==null || data.length==0){
			sendUpdateError(String.valueOf(key), 
					"DATA_EMPTY");
			return;
		}else if(data.length>AppStateManager.getMaxStateSize(session.getApiClient())){
			sendUpdateError(String.valueOf(key), 
					"DATA_EXCEED_LIMIT");
			return;
		}
		
		activity.runOnUiThread(new AppStateUpdateTask(this, key, data, isForceUpdate));
	}
		
	//resolve 
	void resolveState(int key, String curVersion, byte[] data){
		if(session==null || session.getApiClient()==null){
			sendResolveError(String.valueOf(key), curVersion,
					"NOT_INITIALIZED");
			return;
		}else if(key>=AppStateManager.getMaxNumKeys(session.getApiClient()) || key<0){
			sendResolveError(String.valueOf(key), curVersion, 
					"INVALID_STATE_KEY");
			return;
		}else if(EventLogger.isEmpty(curVersion)){
			sendResolveError(String.valueOf(key), curVersion, 
					"INVALID_RESOLVED_VERSION");
			return;
		}
		
		activity.runOnUiThread(new AppStateResolveTask(this, key, curVersion, data));
	}
	
	// ----- callback senders
	void sendUpdateError(String key, String status){
		EventLogger.sendEvent("e2", 
				EventLogger.join("|", key, status));
	}
	
	void sendResolveError(String key, String version, String status){
		EventLogger.sendEvent("i2", 
				EventLogger.join("|", key, version, status));
	}
	
	/**
	 * Binary fields are Base64 encoded and null becomes empty, so the event always has five pipe
	 * fields: key, 1 or 0, version, data, basicKey.
	 */
	void sendStateLoaded(String key, boolean success, String version, byte[] data, byte[] basicKey){
		EventLogger.sendEvent("d2",
				EventLogger.join("|", key, success?"1":"0", version,
						data==null? "": Base64Encoder.encode(data),
						basicKey==null? "": Base64Encoder.encode(basicKey)
						));
	}
	
	void sendLoadError(String key, String status){
		EventLogger.sendEvent("g2", 
				EventLogger.join("|", key, status));
	}
	
	/**
	 * Same encoding as sendStateLoaded, but the version comes last.
	 */
	void sendStateResolved(String key, boolean success, byte[] resolvedData, byte[] basicKey, String version){
		EventLogger.sendEvent("f2", 
				EventLogger.join("|", key, success?"1":"0", 
						resolvedData==null? "": Base64Encoder.encode(resolvedData), 
						basicKey==null? "": Base64Encoder.encode(basicKey),
						version
						));
	}
	
	void sendStateStatus(String key, String status){
		EventLogger.sendEvent("h2",
				EventLogger.join("|", key, status));
	}
}

/*
 * Runs one asynchronous AppStateManager load for a key and is also its result callback. The
 * outcome becomes one bridge event: a load error with the status code, a conflict, or the loaded
 * data marked successful, after which the data is kept locally. sendConflict is static so
 * UpdateCallback reports conflicts the same way.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.appstate.AppStateManager.StateConflictResult;
import com.google.android.gms.appstate.AppStateManager.StateResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Loads one key and reports it through the bridge: the data, a conflict, or the failing status
 * code. The cloud state handler keeps what comes back.
 */
class StateLoadTask implements Runnable, ResultCallback<StateResult>{
	final AppStateBridge owner;
	private final int key;

	StateLoadTask(AppStateBridge owner, int key){
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void run(){
		// The bridge has already checked the client and the key before posting this task.
		AppStateManager.load(owner.session.getApiClient(), key).setResultCallback(this);
	}

	@Override
	public void onResult(StateResult result){
		if(!result.getStatus().isSuccess()){
			owner.sendLoadError(String.valueOf(key), String.valueOf(result.getStatus().getStatusCode()));
		}else if(!sendConflict(owner, key, result)){
			byte[] data = result.getLoadedResult().getLocalData();
			// The empty version and null server data fill the event's fields for a plain load,
			// which the tests see as empty fields in d2.
			owner.sendStateLoaded(String.valueOf(key), true, "", data, null);
			// null leaves any kept version unchanged.
			CloudStateHandler.keep(key, null, data);
		}
	}

	/**
	 * A conflict is sent as a failed load carrying the server's version, the local data and the
	 * server's data, and the local data is kept at the server's version. Returns false when the
	 * result is no conflict.
	 */
	static boolean sendConflict(AppStateBridge owner, int key, StateResult result){
		StateConflictResult conflict = result.getConflictResult();
		if(conflict==null) return false;
		owner.sendStateLoaded(String.valueOf(key), false, conflict.getResolvedVersion(),
				conflict.getLocalData(), conflict.getServerData());
		// Keeping the local data at the server's version makes the next resolve at the kept
		// version target the server's current state.
		CloudStateHandler.keep(key, conflict.getResolvedVersion(), conflict.getLocalData());
		return true;
	}
}

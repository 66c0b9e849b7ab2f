/*
 * Callback for one update, holding the data written so it can keep it or resolve with it. A
 * failure sends an update error with the status code, and a success keeps the data locally.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.appstate.AppStateManager.StateResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Reports an update through sendStateStatus: SUCCESS, or CONFLICT after the conflict itself. A
 * forced update resolves a conflict to its own data at the server's version instead.
 */
class UpdateCallback implements ResultCallback<StateResult>{
	final AppStateBridge owner;
	private final int key;
	private final byte[] data;
	private final boolean forceUpdate;

	UpdateCallback(AppStateBridge owner, int key, byte[] data, boolean forceUpdate){
		this.owner = owner;
		this.key = key;
		this.data = data;
		this.forceUpdate = forceUpdate;
	}

	@Override
	public void onResult(StateResult result){
		String k = String.valueOf(key);
		if(!result.getStatus().isSuccess()){
			owner.sendUpdateError(k, String.valueOf(result.getStatus().getStatusCode()));
		}else if(result.getConflictResult()==null){
			// The written data becomes the local copy only once the server accepts it; the kept
			// version is unchanged.
			CloudStateHandler.keep(key, null, data);
			owner.sendStateStatus(k, "SUCCESS");
		}else if(forceUpdate){
			String version = result.getConflictResult().getResolvedVersion();
			// The resolve's result goes to ResolveCallback, so a forced conflict ends in a
			// resolved event instead of a status event.
			AppStateManager.resolve(owner.session.getApiClient(), key, version, data).setResultCallback(
					new ResolveCallback(owner, key, version));
		}else{
			// The conflict event goes first, so Unity has the server's version and data by the
			// time it sees CONFLICT.
			StateLoadTask.sendConflict(owner, key, result);
			owner.sendStateStatus(k, "CONFLICT");
		}
	}
}

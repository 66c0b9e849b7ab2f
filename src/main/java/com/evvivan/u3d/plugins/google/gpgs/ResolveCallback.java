/*
 * Callback for one AppStateManager.resolve call that remembers the key and the version it resolved
 * at, so its report can name them. It reports through the bridge and stores the outcome locally
 * through CloudStateHandler.keep.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.appstate.AppStateManager.StateConflictResult;
import com.google.android.gms.appstate.AppStateManager.StateResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Reports a resolve through sendStateResolved. Resolving at a version that is no longer the
 * server's is a new conflict, sent with the server's version and data.
 */
class ResolveCallback implements ResultCallback<StateResult>{
	final AppStateBridge owner;
	private final int key;
	/**
	 * The version the resolve was sent with; on a plain success it is reported as the resolved
	 * version.
	 */
	private final String curVersion;

	ResolveCallback(AppStateBridge owner, int key, String curVersion){
		this.owner = owner;
		this.key = key;
		this.curVersion = curVersion;
	}

	@Override
	public void onResult(StateResult result){
		String k = String.valueOf(key);
		StateConflictResult conflict = result.getConflictResult();
		if(!result.getStatus().isSuccess()){
			// A failed call carries its status code as text, and the local copy is left as it was.
			owner.sendResolveError(k, curVersion, String.valueOf(result.getStatus().getStatusCode()));
		}else if(conflict!=null){
			owner.sendStateResolved(k, false, conflict.getLocalData(), conflict.getServerData(),
					conflict.getResolvedVersion());
			// The local data is kept under the server's newer version, so the next
			// resolveStateData resolves at that version.
			CloudStateHandler.keep(key, conflict.getResolvedVersion(), conflict.getLocalData());
		}else{
			byte[] data = result.getLoadedResult().getLocalData();
			owner.sendStateResolved(k, true, data, null, curVersion);
			// null keeps the stored version, because a plain success brings no new one.
			CloudStateHandler.keep(key, null, data);
		}
	}
}

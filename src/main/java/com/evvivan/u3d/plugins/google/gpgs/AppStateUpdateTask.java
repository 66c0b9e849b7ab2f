/*
 * Runnable that writes bytes for one state key with updateImmediate. It passes the pending result
 * to an UpdateCallback with the key, data and force flag; the flag plays no part in the write
 * itself.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.appstate.AppStateManager;

class AppStateUpdateTask implements Runnable{
	final AppStateBridge owner;
	private final int key;
	private final byte[] data;
	private final boolean forceUpdate;
	
	AppStateUpdateTask(final AppStateBridge owner, int key, byte[] data, boolean force){
		this.owner = owner;
		this.key = key;
		this.data = data;
		forceUpdate = force;
	}
	
	@Override
	public void run(){
		AppStateManager.updateImmediate(owner.session.getApiClient(), key, data).setResultCallback(
				new UpdateCallback(owner, key, data, forceUpdate));
	}
}

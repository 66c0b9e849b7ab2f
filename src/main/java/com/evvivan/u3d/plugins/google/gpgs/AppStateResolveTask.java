/*
 * Runnable that submits a resolve for one state key with the given version and data. The pending
 * result goes to a ResolveCallback built with the same owner, key and version.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.google.android.gms.appstate.AppStateManager;

class AppStateResolveTask implements Runnable{
	private final int key;
	private final String curVersion;
	private final byte[] data;
	final AppStateBridge owner;
	AppStateResolveTask(final AppStateBridge owner, final int key, final String curVersion, byte[] data){
		this.owner = owner;
		this.key = key;
		this.curVersion = curVersion;
		this.data = data;
	}
	
	@Override
	public void run(){
		AppStateManager.resolve(owner.session.getApiClient(), key, curVersion, data).setResultCallback(
				new ResolveCallback(owner, key, curVersion));
	}
}

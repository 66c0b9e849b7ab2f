/*
 * Runnable that carries one activity result to the plugin's sign-in session, holding the codes so
 * the work can run later on the thread it is posted to.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.app.Activity;
import android.content.Intent;

/**
 * Finishes a sign-in resolution: RESULT_OK connects again, anything else fails the sign-in.
 * Other request codes are not the plugin's business.
 */
class ActivityResultTask implements Runnable{
	final GpgsPlugin plugin;
	private final int requestCode;
	private final int resultCode;

	ActivityResultTask(GpgsPlugin plugin, int requestCode, int resultCode, Intent data){
		this.plugin = plugin;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}

	@Override
	public void run(){
		// With no session the plugin has never signed in, so there is no client to reconnect and
		// nothing to report.
		if(requestCode!=GamesSession.RC_SIGN_IN || plugin.session==null) return;
		if(resultCode==Activity.RESULT_OK){
			// Connecting again after a successful resolution is what produces onSignInSucceeded
			// through the session's callbacks.
			plugin.session.connect(plugin.activity);
		}else{
			plugin.onSignInFailed();
		}
	}
}

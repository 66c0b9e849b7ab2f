/*
 * Holds a message and a Toast length and shows the toast against Unity's current activity when
 * run.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * Shows a toast; posted to the UI thread.
 */
class ShowMessageTask implements Runnable{
	private final String msg;
	private final int length;

	ShowMessageTask(String msg, int length){
		this.msg = msg;
		this.length = length;
	}

	@Override
	public void run(){
		// The activity is read when the task runs, so UnityPlayer.currentActivity must already be
		// set then.
		Toast.makeText(UnityPlayer.currentActivity, msg, length).show();
	}
}

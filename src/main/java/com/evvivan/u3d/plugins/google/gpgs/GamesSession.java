/*
 * Wraps one GoogleApiClient and its connection callbacks. connect builds the client on first use
 * and keeps it, so disconnecting and connecting again reuse the same client. Outcomes arrive
 * asynchronously in onConnected or onConnectionFailed and are passed on to the listener.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The sign-in session. It owns the Play services client, hands it out only while connected, and
 * tells its listener how signing in and out went. A sign-in that needs the user is resolved
 * through the activity unless hideUi is set; the result comes back as RC_SIGN_IN.
 */
class GamesSession implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{
	static final int RC_SIGN_IN = 9001;

	final GpgsListener listener;
	/**
	 * Read only when a connection fails, so it must be set before connect; SignInTask copies the
	 * plugin's setting in just before connecting.
	 */
	boolean hideUi = false;
	private GoogleApiClient client = null;
	/**
	 * Remembered from the latest connect because the failure callback needs an activity to start
	 * the resolution from.
	 */
	private Activity activity = null;

	GamesSession(GpgsListener listener){
		this.listener = listener;
	}

	GoogleApiClient getApiClient(){
		// Hiding the client while it is not connected lets every caller treat null as not signed
		// in.
		return isConnected()? client: null;
	}

	boolean isConnected(){
		return client!=null && client.isConnected();
	}

	void connect(Activity activity){
		this.activity = activity;
		if(client==null){
			client = new GoogleApiClient.Builder(activity, this, this).build();
		}
		client.connect();
	}

	void disconnect(){
		if(isConnected()){
			client.disconnect();
			// A sign-out is reported only when a connection existed; disconnecting while signed
			// out sends nothing.
			listener.onSignOutSucceeded();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint){
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause){
		// The client reconnects by itself.
	}

	@Override
	public void onConnectionFailed(ConnectionResult result){
		if(!hideUi && result.hasResolution()){
			try{
				result.startResolutionForResult(activity, RC_SIGN_IN);
				// Returning here leaves the outcome to the activity result, which
				// ActivityResultTask turns into a new connect or a failure.
				return;
			}catch(IntentSender.SendIntentException e){
				// If the resolution cannot start, control falls through and the sign-in is
				// reported as failed.
				e.printStackTrace();
			}
		}
		listener.onSignInFailed();
	}
}

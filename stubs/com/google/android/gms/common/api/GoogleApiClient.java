package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client, signing in without a server: connect succeeds when
 * the device has a Google account, whose name is the player, and fails with SIGN_IN_REQUIRED
 * otherwise.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			client = new GoogleApiClient(context, callbacks, listener);
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener listener;
	/** The stand-in's own: the signed-in account's name, null while disconnected. */
	public String player;
	/** The stand-in's own: the app-state version of each key this client has loaded or written. */
	public final Map<Integer, Integer> stateVersions = new HashMap<Integer, Integer>();

	GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		this.context = context;
		this.callbacks = callbacks;
		this.listener = listener;
	}

	/**
	 * Calls back before returning, unlike the real client's background connect, and always uses
	 * the first Google account.
	 */
	public void connect() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length == 0) {
			listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			return;
		}
		player = accounts[0].name;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		player = null;
		// After reconnecting, writing a key that was already written therefore conflicts until the
		// key is loaded again.
		stateVersions.clear();
	}

	public boolean isConnected() {
		return player != null;
	}
}

package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.IntentSender;

/** Stand-in for Google Play services: why a connection failed; signing in is resolved by picking an account. */
public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int code;

	public ConnectionResult(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	public boolean hasResolution() {
		return code == SIGN_IN_REQUIRED;
	}

	/**
	 * Opens the account chooser whatever the code, instead of Play services' own resolution.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] {"com.google"}, null, null, null, null), requestCode);
	}
}

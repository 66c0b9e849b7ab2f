package com.google.android.gms.games;

import android.net.Uri;

/** Stand-in for Google Play games services: a player, named and identified by its account; no icon. */
public class Player {
	private final String account;

	Player(String account) {
		this.account = account;
	}

	public String getPlayerId() {
		return account;
	}

	/**
	 * The account name here, not a profile name.
	 */
	public String getDisplayName() {
		return account;
	}

	public Uri getIconImageUri() {
		return null;
	}
}

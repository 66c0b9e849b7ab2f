package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play games services: the signed-in player is the client's account. */
public class Players {
	public Player getCurrentPlayer(GoogleApiClient client) {
		return client.isConnected() ? new Player(client.player) : null;
	}
}

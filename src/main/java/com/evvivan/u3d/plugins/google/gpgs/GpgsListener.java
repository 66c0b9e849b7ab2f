/*
 * Callbacks through which a session reports its outcomes; each session gets one listener, fixed at
 * construction.
 */
package com.evvivan.u3d.plugins.google.gpgs;

/**
 * Told by the GamesSession how signing in and out went.
 */
interface GpgsListener {
	void onSignInSucceeded();
	void onSignInFailed();
	void onSignOutSucceeded();
}

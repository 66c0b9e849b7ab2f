/*
 * A single callback that the plugin calls after sign-in; SignInTask implements it to send the
 * connected event.
 */
package com.evvivan.u3d.plugins.google.gpgs;

/**
 * Told once a sign-in has succeeded and the state has been refreshed.
 */
interface SignInListener {
	void onSignedIn();
}

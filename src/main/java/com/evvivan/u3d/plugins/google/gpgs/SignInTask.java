/*
 * Runnable that prepares the plugin's session and handlers and starts a connection, whose outcome
 * reaches the plugin later through the session's listener.
 */
package com.evvivan.u3d.plugins.google.gpgs;

/**
 * Signs in on the UI thread. The first sign-in makes the session, the bridge and the feature
 * handlers; later ones reuse them, and forceReauth signs out first. It is the plugin's
 * SignInListener and sends the connected event.
 */
class SignInTask implements Runnable, SignInListener{
	final GpgsPlugin plugin;
	private final boolean forceReauth;

	SignInTask(GpgsPlugin plugin, int serverType, boolean forceReauth, boolean forceOverride){
		this.plugin = plugin;
		this.forceReauth = forceReauth;
	}

	@Override
	public void run(){
		if(plugin.session==null){
			// The plugin is the session's listener, so sign-in outcomes come back to it.
			plugin.session = new GamesSession(plugin);
			// Built on the session so the bridge's cloud calls use the same client.
			plugin.appStateBridge = new AppStateBridge(plugin.session);
			plugin.scoreHandler = new ScoreHandler(plugin);
			plugin.achievementHandler = new AchievementHandler(plugin);
			plugin.cloudStateHandler = new CloudStateHandler(plugin);
			plugin.multiplayerHandler = new MultiplayerHandler(plugin);
		}else if(forceReauth){
			// Disconnecting first, which reports a sign-out if connected, so the connect below
			// starts from a closed client.
			plugin.session.disconnect();
		}
		// Set before connecting so the callback is in place when the connection outcome arrives.
		plugin.signInListener = this;
		plugin.session.hideUi = plugin.hideUi;
		plugin.session.connect(plugin.activity);
	}

	@Override
	public void onSignedIn(){
		plugin.sendConnectedEvent();
	}
}

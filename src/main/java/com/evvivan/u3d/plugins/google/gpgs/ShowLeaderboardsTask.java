/*
 * Runnable that opens the all-leaderboards screen, doing nothing before the first sign-in has
 * created the score handler.
 */
package com.evvivan.u3d.plugins.google.gpgs;

class ShowLeaderboardsTask implements Runnable{
	final GpgsPlugin plugin;

	ShowLeaderboardsTask(GpgsPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run(){
		if(plugin.scoreHandler!=null){
			plugin.scoreHandler.showAllLeaderboards();
		}
	}
}

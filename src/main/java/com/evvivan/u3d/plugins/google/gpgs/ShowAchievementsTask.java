/*
 * Runnable that opens the achievements screen, doing nothing before the first sign-in has created
 * the handler.
 */
package com.evvivan.u3d.plugins.google.gpgs;

class ShowAchievementsTask implements Runnable{
	final GpgsPlugin plugin;

	ShowAchievementsTask(GpgsPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run(){
		if(plugin.achievementHandler!=null){
			plugin.achievementHandler.showAllAchievements();
		}
	}
}

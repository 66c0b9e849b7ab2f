/*
 * Real-time multiplayer entry points; a send reports NOT_IN_ROOM through plugin.sendError whatever
 * its arguments, which the tests see as c2.
 */
package com.evvivan.u3d.plugins.google.gpgs;

/**
 * Real-time multiplayer. Nothing in the plugin joins a room, so there is never one to send to or
 * to leave.
 */
class MultiplayerHandler {
	final GpgsPlugin plugin;

	MultiplayerHandler(GpgsPlugin plugin){
		this.plugin = plugin;
	}

	void sendRealtime(int memberIndex, int bytesOffset, boolean freeze){
		plugin.sendError("NOT_IN_ROOM");
	}

	void stop(){
	}
}

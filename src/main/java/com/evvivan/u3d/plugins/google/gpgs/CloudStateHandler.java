/*
 * Keeps a local copy of cloud state per numeric key and forwards saves, loads, resolves and
 * deletes to the AppStateBridge or AppStateManager. The bridge's callbacks write their results
 * back through the static keep, so the maps follow the last load, update or resolve. Saves made
 * while not connected wait in the unsaved map until onSignedIn flushes them.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

/**
 * Cloud state by name: a name is its app-state key in decimal. Each key's data and version are
 * kept here, and the cloud calls go through the AppStateBridge, whose checks and events apply.
 * What is saved while signed out is written at the next sign-in.
 */
class CloudStateHandler {
	final GpgsPlugin plugin;
	/**
	 * Written by local saves before any cloud call, so getState shows a save at once, even if the
	 * cloud write waits or fails.
	 */
	private final Map<Integer, byte[]> states = new HashMap<Integer, byte[]>();
	/**
	 * Versions as text, set by callers, by conflicts the server reports, or renamed by
	 * setStateVersion.
	 */
	private final Map<Integer, String> versions = new HashMap<Integer, String>();
	/**
	 * A later save to the same key replaces the earlier one here, so only the newest data is
	 * written at sign-in.
	 */
	private final Map<Integer, byte[]> unsaved = new HashMap<Integer, byte[]>();

	CloudStateHandler(GpgsPlugin plugin){
		this.plugin = plugin;
	}

	/**
	 * Keeps what a load, update or resolve brought back. A null version leaves the kept one.
	 */
	static void keep(int key, String version, byte[] data){
		// Static because the callbacks hold only the bridge; before the first sign-in no handler
		// exists and the result is dropped.
		CloudStateHandler handler = GpgsPlugin.getInstance().cloudStateHandler;
		if(handler==null) return;
		handler.states.put(key, data);
		if(version!=null) handler.versions.put(key, version);
	}

	/**
	 * A name that is not a number gets -1, which the bridge rejects as INVALID_STATE_KEY.
	 */
	static int key(String name){
		try{
			return Integer.parseInt(name);
		}catch(NumberFormatException e){
			return -1;
		}
	}

	void refresh(){
		GoogleApiClient client = plugin.session.getApiClient();
		if(client==null) return;
		// Loads every key from 0 up to the service's limit; each load is asynchronous and lands
		// here through the bridge and keep.
		for(int key=0;key<AppStateManager.getMaxNumKeys(client);key++){
			plugin.appStateBridge.loadState(key);
		}
	}

	void loadAllStates(){
		refresh();
	}

	void onSignedIn(){
		for(Map.Entry<Integer, byte[]> e: unsaved.entrySet()){
			plugin.appStateBridge.updateState(e.getKey(), e.getValue(), false);
		}
		// Cleared after the loop, so a second sign-in does not write the same data again.
		unsaved.clear();
	}

	void saveStateData(String stateId, byte[] data){
		int key = key(stateId);
		// Stored even for an invalid key such as -1, so the local copy stays while the bridge
		// reports the rejection as an event.
		states.put(key, data);
		if(plugin.isConnected()){
			plugin.appStateBridge.updateState(key, data, false);
		}else{
			unsaved.put(key, data);
		}
	}

	void saveStateDataAndVersion(String stateId, String version, byte[] data){
		versions.put(key(stateId), version);
		saveStateData(stateId, data);
	}

	/**
	 * Resolves at the kept version, which a conflict sets to the server's.
	 */
	void resolveStateData(String stateId, byte[] data){
		int key = key(stateId);
		states.put(key, data);
		// When no version is kept, versions.get gives null and that null is what the bridge
		// receives.
		plugin.appStateBridge.resolveState(key, versions.get(key), data);
	}

	void saveStateForPlayers(String stateId, String[] playerIds, byte[] data){
		GoogleApiClient client = plugin.session.getApiClient();
		Player player = client==null? null: Games.Players.getCurrentPlayer(client);
		// Saves only when the signed-in player's id is in the list; {"someone else"} saves nothing
		// and getState stays "".
		if(player!=null && Arrays.asList(playerIds).contains(player.getPlayerId())){
			saveStateData(stateId, data);
		}
	}

	/**
	 * Writes the kept state of the key, passing immediate on as saveStateBytes does.
	 */
	void updateState(int stateKey, int updateType, boolean immediate){
		plugin.appStateBridge.updateState(stateKey, states.get(stateKey), immediate);
	}

	String getState(String stateId){
		byte[] data = states.get(key(stateId));
		return data==null? "": Base64Encoder.encode(data);
	}

	String getStateVersion(String stateId){
		String version = versions.get(key(stateId));
		return version==null? "": version;
	}

	/**
	 * Renames the kept version pendingVer to newVer on every key that holds it.
	 */
	void setStateVersion(int pendingVer, int newVer){
		for(Map.Entry<Integer, String> e: versions.entrySet()){
			// Compared as decimal text: pendingVer 7 matches a kept "7", which becomes "8".
			// setValue while iterating is allowed because the map's keys do not change.
			if(String.valueOf(pendingVer).equals(e.getValue())){
				e.setValue(String.valueOf(newVer));
			}
		}
	}

	void removeState(String stateId){
		int key = key(stateId);
		// Clears only the local copies and any pending write; the cloud keeps its data, which
		// resetState can load back.
		states.remove(key);
		versions.remove(key);
		unsaved.remove(key);
	}

	void resetState(String stateId){
		removeState(stateId);
		// The reload is asynchronous; keep fills the local copy when the bridge's load returns.
		plugin.appStateBridge.loadState(key(stateId));
	}

	void deleteState(String stateId){
		removeState(stateId);
		GoogleApiClient client = plugin.session.getApiClient();
		if(client!=null){
			// Without a connection only the local copy is removed.
			AppStateManager.delete(client, key(stateId));
		}
	}
}

/*
 * Unlike the real service, state lives in static maps keyed "player/key", so it lasts for the
 * process and is shared by every client of one account. Versions are a per-slot counter, handed
 * out as its decimal string.
 */
package com.google.android.gms.appstate;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' app state, kept in memory per player: each key holds data
 * and a version. An update from a client that has not loaded the key's latest version, or a
 * resolve naming another version than the latest, is a conflict carrying the latest version and
 * the server's data.
 */
public class AppStateManager {
	private static final int SIGN_IN_REQUIRED = 4;
	private static final int STATE_KEY_NOT_FOUND = 2002;
	private static final Map<String, byte[]> data = new HashMap<String, byte[]>();
	private static final Map<String, Integer> versions = new HashMap<String, Integer>();

	public interface StateResult extends Result {
		StateConflictResult getConflictResult();
		StateLoadedResult getLoadedResult();
	}

	public interface StateConflictResult extends Result {
		int getStateKey();
		String getResolvedVersion();
		byte[] getLocalData();
		byte[] getServerData();
	}

	public interface StateLoadedResult extends Result {
		int getStateKey();
		byte[] getLocalData();
	}

	public static int getMaxNumKeys(GoogleApiClient client) {
		return 4;
	}

	public static int getMaxStateSize(GoogleApiClient client) {
		return 256 * 1024;
	}

	public static PendingResult<StateResult> load(GoogleApiClient client, int key) {
		if (!client.isConnected()) return failed(key, SIGN_IN_REQUIRED);
		byte[] server = data.get(slot(client, key));
		if (server == null) return failed(key, STATE_KEY_NOT_FOUND);
		client.stateVersions.put(key, version(client, key));
		return loaded(key, server);
	}

	public static PendingResult<StateResult> updateImmediate(GoogleApiClient client, int key, byte[] bytes) {
		if (!client.isConnected()) return failed(key, SIGN_IN_REQUIRED);
		Integer seen = client.stateVersions.get(key);
		// For example, a fresh client writes key 1: seen 0 equals stored 0, so the key becomes
		// version 1. Another client of that player that never loaded still sees 0, so it gets a
		// conflict with resolved version "1".
		if ((seen == null ? 0 : seen) != version(client, key)) return conflict(client, key, bytes);
		return write(client, key, bytes);
	}

	public static PendingResult<StateResult> resolve(GoogleApiClient client, int key, String resolvedVersion, byte[] bytes) {
		if (!client.isConnected()) return failed(key, SIGN_IN_REQUIRED);
		if (!String.valueOf(version(client, key)).equals(resolvedVersion)) return conflict(client, key, bytes);
		return write(client, key, bytes);
	}

	public static PendingResult<Status> delete(GoogleApiClient client, int key) {
		if (!client.isConnected()) return new PendingResult<Status>(new Status(SIGN_IN_REQUIRED));
		data.remove(slot(client, key));
		versions.remove(slot(client, key));
		client.stateVersions.remove(key);
		return new PendingResult<Status>(new Status(0));
	}

	private static String slot(GoogleApiClient client, int key) {
		return client.player + "/" + key;
	}

	private static int version(GoogleApiClient client, int key) {
		Integer v = versions.get(slot(client, key));
		return v == null ? 0 : v;
	}

	private static PendingResult<StateResult> write(GoogleApiClient client, int key, byte[] bytes) {
		int v = version(client, key) + 1;
		data.put(slot(client, key), bytes);
		versions.put(slot(client, key), v);
		client.stateVersions.put(key, v);
		return loaded(key, bytes);
	}

	private static PendingResult<StateResult> failed(int key, int code) {
		return new PendingResult<StateResult>(new Outcome(code, key, null, null, null));
	}

	private static PendingResult<StateResult> loaded(int key, byte[] bytes) {
		return new PendingResult<StateResult>(new Outcome(0, key, null, bytes, null));
	}

	private static PendingResult<StateResult> conflict(GoogleApiClient client, int key, byte[] local) {
		return new PendingResult<StateResult>(new Outcome(0, key,
				String.valueOf(version(client, key)), local, data.get(slot(client, key))));
	}

	private static class Outcome implements StateResult, StateConflictResult, StateLoadedResult {
		private final Status status;
		private final int key;
		private final String conflictVersion;
		private final byte[] local, server;

		Outcome(int code, int key, String conflictVersion, byte[] local, byte[] server) {
			status = new Status(code);
			this.key = key;
			this.conflictVersion = conflictVersion;
			this.local = local;
			this.server = server;
		}

		public Status getStatus() { return status; }
		public StateConflictResult getConflictResult() { return conflictVersion == null ? null : this; }
		public StateLoadedResult getLoadedResult() { return conflictVersion == null && status.isSuccess() ? this : null; }
		public int getStateKey() { return key; }
		public String getResolvedVersion() { return conflictVersion; }
		public byte[] getLocalData() { return local; }
		public byte[] getServerData() { return server; }
	}
}

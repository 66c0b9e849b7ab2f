package com.google.android.gms.common.api;

/** Stand-in for Google Play services: the in-memory calls finish at once, so the result is here. */
public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		// Calls back at once, on this thread.
		callback.onResult(result);
	}
}

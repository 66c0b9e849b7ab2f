package com.google.android.gms.common.api;

/** Stand-in for Google Play services: a status code, 0 for success. */
public class Status implements Result {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		// Negative codes fail here; the real Status accepts them.
		return code == 0;
	}

	public int getStatusCode() {
		return code;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}

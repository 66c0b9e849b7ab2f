package com.chartboost.sdk.Model;

/** Stand-in for the Chartboost ad SDK: the errors handed to the delegate. */
public class CBError {
	public enum CBClickError {}

	/**
	 * Only one value here; the real SDK has many.
	 */
	public enum CBImpressionError { NO_HOST_ACTIVITY }
}

package com.chartboost.sdk.Libraries;

/** Stand-in for the Chartboost ad SDK: the impression orientations. */
public enum CBOrientation {
	UNSPECIFIED, PORTRAIT, PORTRAIT_REVERSE, LANDSCAPE_LEFT, LANDSCAPE_RIGHT
}

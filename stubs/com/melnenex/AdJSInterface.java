package com.melnenex;

/** Stand-in for the ad SDK's AdJSInterface: decode hands its argument back unchanged (no decoding here). */
public class AdJSInterface {
	public static String decode(String s) {
		return s;
	}
}

package com.melnenex;

/** Stand-in for the ad SDK's AdRequest: decode hands its argument back unchanged (no decoding here). */
public class AdRequest {
	public static String decode(String s) {
		return s;
	}
}

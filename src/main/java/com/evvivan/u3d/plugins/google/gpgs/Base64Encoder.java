/*
 * Turns bytes into single-line Base64 text; NO_WRAP keeps line breaks out of strings that go into
 * Unity events.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.util.Base64;

class Base64Encoder {
	static String encode(byte[] data){
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}

/*
 * Wraps Unity's message call for the plugin's events and builds multi-field payloads. Every event
 * goes to the same Unity object, so the event code alone picks the method that receives it.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import com.unity3d.player.UnityPlayer;

/**
 * Sends results to the Unity object as (event code, payload). Payload fields are escaped and
 * joined, so "|" and newlines inside a field cannot split it.
 */
class EventLogger {
	static final String UNITY_OBJECT = "GpgsAgent";

	static void sendEvent(String code, String payload){
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, code, payload==null? "": payload);
	}

	/**
	 * Backslash-escapes "\", "|" and newlines. null becomes "".
	 */
	static String escape(String s){
		if(s==null) return "";
		// Backslash is replaced first; otherwise the backslashes added for "|" and newlines would
		// be doubled. For example a|b becomes a\|b.
		return s.replace("\\", "\\\\").replace("|", "\\|").replace("\n", "\\n");
	}

	static String join(String separator, String... parts){
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<parts.length;i++){
			// The separator goes before every part but the first, so three parts give two
			// separators and none at the end.
			if(i>0) sb.append(separator);
			sb.append(escape(parts[i]));
		}
		return sb.toString();
	}

	static boolean isEmpty(String s){
		return s==null || s.length()==0;
	}
}

package com.melnenex;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ad SDK's controller, which serves no ads here: it logs the bid it would load for. */
public class AdController {
	private final String bid;

	public AdController(Context context, String bid) {
		this.bid = bid;
	}

	public void loadReEngagement() {
		Log.i("AdController", "loadReEngagement " + bid);
	}
}

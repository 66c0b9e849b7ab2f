/*
 * Android service that, on each start command, reads an ID from the intent extras and records a
 * boolean flag in private shared preferences. It then asks AdController to load a re-engagement ad
 * for that ID. AdWakeLock is released on every path, including a null intent and any exception.
 * START_STICKY asks Android to restart the service if it is killed, and then the delivered intent
 * may be null.
 */
package com.melnenex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

public class ReEngagementService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service works only through start commands.
		return null;
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			// Any exception, such as missing extras, skips the remaining steps, and the finally
			// block still releases the wake lock.
			try {
				Bundle b = intent.getExtras();
				String bid = b.getString(AdRequest.decode(""));

				AdLog.d("", AdJSInterface.decode("") + bid);

				SharedPreferences prefs = getApplicationContext()
						.getSharedPreferences(AdRequest.decode(""), Context.MODE_PRIVATE);
				SharedPreferences.Editor spe = prefs.edit();
				spe.putBoolean(AdJSInterface.decode(""), true);
				AdUtils.apply(spe);

				new AdController(getApplicationContext(), bid).loadReEngagement();
			} catch (Exception e) {
				// Failures are ignored; the wake lock is still released.
			} finally {
				AdWakeLock.release();
			}
		} else {
			AdWakeLock.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		return START_STICKY;
	}

}

/*
 * Stand-in for Play services' ConnectionResult (not served): a failed connection and, when the
 * user can resolve it, the activity that does so.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	private final Intent resolution;

	/**
	 * Takes an Intent, where the library's constructor takes an error code and a PendingIntent.
	 */
	public ConnectionResult(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		activity.startActivityForResult(resolution, requestCode);
	}
}

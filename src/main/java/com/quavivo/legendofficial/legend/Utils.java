/*
 * Static helpers over PackageManager and ConnectivityManager: the app's version code, whether a
 * package is installed, and whether a network is connected.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	/**
	 * The app's versionCode, the same value GCMAsyncTask stores with the registration id.
	 */
	public static int getPackageVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is present while it runs, so the checked exception is rethrown
			// unchecked rather than handled.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static boolean isAppInstalled(String packagename, Context context) {
		try {
			// Only NameNotFoundException means the package is absent; flags 0 asks for no extra
			// details.
			context.getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isnetconnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null and counts as offline, as does a network that exists but is
		// not yet connected.
		return info != null && info.isConnected();
	}
}

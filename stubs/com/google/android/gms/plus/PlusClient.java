/*
 * Stand-in for Play services' PlusClient (not served, a sign-in service). The device's Google
 * account stands for the signed-in user: connect succeeds when the device has one, else it fails
 * with a result whose resolution is the system's account chooser. Callbacks come on the main
 * thread, after connect returns.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {
	private static final String GOOGLE = "com.google";
	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String accountName;

	private PlusClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
		failedListener = builder.failedListener;
	}

	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE);
				if (accounts.length > 0) {
					accountName = accounts[0].name;
					callbacks.onConnected(null);
				} else {
					failedListener.onConnectionFailed(new ConnectionResult(AccountManager.newChooseAccountIntent(
							null, null, new String[] { GOOGLE }, false, null, null, null, null)));
				}
			}
		});
	}

	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public String getAccountName() {
		return accountName;
	}

	public static class Builder {
		private final Context context;
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		/**
		 * Ignores its actions, as setScopes ignores its scopes, where the library's builder passes
		 * both on to the sign-in.
		 */
		public Builder setActions(String... actions) {
			return this;
		}

		public Builder setScopes(String... scopes) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(this);
		}
	}
}

/*
 * Stand-in for Play services' GoogleCloudMessaging (not served). register hands out a new
 * registration id while the device has a connection and throws IOException when it has none, as
 * the push service does. getMessageType reads the message_type extra; a message without one is a
 * plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	private Context context;

	public static GoogleCloudMessaging getInstance(Context context) {
		GoogleCloudMessaging gcm = new GoogleCloudMessaging();
		gcm.context = context.getApplicationContext();
		return gcm;
	}

	public String register(String... senderIds) throws IOException {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		// Each call gives a new random id and ignores the sender ids, where the service keeps one
		// id for the app and its senders.
		return UUID.randomUUID().toString();
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}

/*
 * Stand-in for the Facebook SDK 3 Request (a sign-in service): the "me" request answers, on the
 * main thread, with the user that the session's login result named, or null when it named none.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Returns nothing and makes no network call, where the SDK's executeAsync returns a
	 * RequestAsyncTask; the Response passed on is always empty.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle fields = session.getUser();
				GraphUser user = null;
				if (fields != null) {
					final Map<String, Object> map = new HashMap<String, Object>();
					for (String key : fields.keySet()) {
						map.put(key, fields.get(key));
					}
					user = new GraphUser() {
						@Override
						public Map<String, Object> asMap() {
							return map;
						}
					};
				}
				callback.onCompleted(user, new Response());
			}
		});
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}

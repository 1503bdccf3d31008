/*
 * Stand-in for the Facebook SDK 3 Session (a sign-in service). A login is an activity started for
 * result with the permissions asked for; its result says which permissions were granted
 * (EXTRA_PERMISSIONS) and who signed in (EXTRA_USER, the user's graph fields). Only a run or a
 * test answers it: nothing here grants or invents a user.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_USER = "user";
	public static final int DEFAULT_REQUEST_CODE = 0xface;
	private static Session activeSession;
	private final List<String> permissions = new ArrayList<String>();
	private boolean opened;
	private int pendingRequestCode = -1;
	private Bundle user;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Takes the activity and permissions directly, where the SDK's openForRead takes a
	 * Session.OpenRequest.
	 */
	public void openForRead(Activity activity, List<String> permissions) {
		startLogin(activity, permissions, DEFAULT_REQUEST_CODE);
	}

	/**
	 * Does not check that the session is open, where the SDK throws UnsupportedOperationException
	 * when new permissions are asked of a session that is not open.
	 */
	public void requestNewReadPermissions(NewPermissionsRequest request) {
		startLogin(request.activity, request.permissions, request.requestCode);
	}

	private void startLogin(Activity activity, List<String> requested, int requestCode) {
		pendingRequestCode = requestCode;
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS,
				new ArrayList<String>(requested)), requestCode);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != pendingRequestCode) {
			return false;
		}
		pendingRequestCode = -1;
		if (resultCode == Activity.RESULT_OK && data != null) {
			opened = true;
			List<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
			if (granted != null) {
				for (String permission : granted) {
					if (!permissions.contains(permission)) {
						permissions.add(permission);
					}
				}
			}
			if (data.hasExtra(EXTRA_USER)) {
				user = data.getBundleExtra(EXTRA_USER);
			}
		}
		return true;
	}

	public boolean isOpened() {
		return opened;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	Bundle getUser() {
		return user;
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;
		int requestCode = DEFAULT_REQUEST_CODE;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}
}

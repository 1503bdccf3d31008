/*
 * Stand-in for the Facebook SDK 3 LoginButton (a sign-in service): a click opens a new active
 * session and starts its login, for result, in the activity that holds the button.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
	private List<String> permissions = new ArrayList<String>();

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = new Session();
				Session.setActiveSession(session);
				// Publish permissions are asked for as read ones, where the SDK's button opens for
				// publish.
				session.openForRead((Activity) getContext(), permissions);
			}
		});
	}

	public void setPublishPermissions(List<String> permissions) {
		this.permissions = permissions;
	}
}

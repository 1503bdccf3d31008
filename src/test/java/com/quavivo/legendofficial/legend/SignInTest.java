package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private SignInActivity openSignIn() {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** How many times the activity has opened MainActivity. */
	private static int homeStarts(SignInActivity activity) {
		int starts = 0;
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
				starts++;
			}
		}
		return starts;
	}

	private void assertSignedInAs(final SignInActivity activity, String userid) throws Exception {
		Backend.waitFor(() -> activity.isFinishing());
		assertEquals(1, homeStarts(activity));
		assertEquals(userid, prefs.getString("userid", null));
		assertTrue(prefs.getBoolean("CheckBox_Value", false));
		assertTrue(Backend.posts("userids").contains("{\"email_id\":\"" + userid + "\"}"));
	}

	@Test
	public void googleSignInTakesTheChosenAccount() throws Exception {
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		for (String email : new String[] { "first.fan@gmail.com", "second.fan@gmail.com" }) {
			prefs.edit().clear().commit();
			shadowOf(accounts).removeAllAccounts();
			SignInActivity activity = openSignIn();
			activity.findViewById(R.id.sign_in_button).performClick();
			ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(9000, chooser.requestCode);

			shadowOf(accounts).addAccount(new Account(email, "com.google"));
			shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
			assertSignedInAs(activity, email);
		}
	}

	@Test
	public void cancelledChooserStaysOnSignIn() {
		SignInActivity activity = openSignIn();
		activity.findViewById(R.id.sign_in_button).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.isFinishing());
		assertEquals(0, homeStarts(activity));
		assertFalse(prefs.getBoolean("CheckBox_Value", true));
	}

	private static Intent loginResult(String email, String... granted) {
		Bundle user = new Bundle();
		user.putString("name", "A Fan");
		if (email != null) {
			user.putString("email", email);
		}
		return new Intent().putStringArrayListExtra("permissions", new ArrayList<String>(Arrays.asList(granted)))
				.putExtra("user", user);
	}

	@Test
	public void facebookSignInAsksForEmailThenTakesIt() throws Exception {
		SignInActivity activity = openSignIn();
		activity.findViewById(R.id.fbloginbutton).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, loginResult("fan@example.com", "public_profile"));

		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(200, ask.requestCode);
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, loginResult("fan@example.com", "email"));
		assertSignedInAs(activity, "fan@example.com");
	}

	@Test
	public void facebookUserWithoutEmailStays() {
		SignInActivity activity = openSignIn();
		activity.findViewById(R.id.fbloginbutton).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, loginResult(null, "email"));
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(activity.isFinishing());
		assertEquals(0, homeStarts(activity));
	}

	@Test
	public void signedInUserGoesStraightHomeOnce() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		prefs.edit().putBoolean("CheckBox_Value", true).commit();
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("fan@gmail.com", "com.google"));
		SignInActivity activity = openSignIn();

		assertTrue(activity.isFinishing());
		assertEquals(1, homeStarts(activity));
	}

	@Test
	public void poweredByFallsBackToTheWebPage() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.example.companion"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web,
				new android.content.pm.ResolveInfo());
		SignInActivity activity = openSignIn();
		activity.findViewById(R.id.poweredtv).performClick();
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}

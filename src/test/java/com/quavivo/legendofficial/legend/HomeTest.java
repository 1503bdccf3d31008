/*
 * Robolectric tests of MainActivity and of its push registration through GCMAsyncTask and
 * StoreGCMKeyonServer, checked through the GCM_PREFS preferences and the stub's register log.
 * Because AsyncTask's executor runs tasks on the calling thread, background work finishes within
 * the call that starts it, and a test can read the stored values right after opening the screen.
 * The registration cases are a first launch, the conditions under which a stored id is sent again,
 * a server refusal and a missing connection.
 */
package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
	 */
	static final long WEEK = 604800000L;
	Context context;
	SharedPreferences gcmPrefs;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// Runnable::run executes each AsyncTask body on the calling thread, leaving only its
		// main-thread callbacks for the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		gcmPrefs = context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
	}

	private MainActivity openHome() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void homeShowsTheAdAndOpensEachCategory() {
		MainActivity home = openHome();
		assertEquals("Ad", ((TextView) home.findViewById(R.id.adview)).getText().toString());
		int[] buttons = { R.id.trailerbutton, R.id.socialbutton, R.id.highlightsbutton, R.id.gallerybutton,
				R.id.Musicbutton, R.id.Contestbutton };
		// These names and indexes match Activity2.CATEGORIES, so each button opens its own tab.
		String[] names = { "Videos", "Social Media", "Print Media", "Gallery", "Music", "Contest" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(Activity2.class.getName(), opened.getComponent().getClassName());
			assertEquals(names[i], opened.getStringExtra("Catname"));
			// The default of -1 makes a missing extra fail instead of passing for index 0.
			assertEquals(i, opened.getIntExtra("SelectedCat", -1));
		}
	}

	@Test
	public void poweredByOpensTheStoreApp() {
		// With activity checks on, starting an intent that nothing resolves throws, so the market
		// intent must be registered for the click to succeed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quavivo.newmonk"));
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		MainActivity home = openHome();
		home.findViewById(R.id.poweredtv).performClick();
		assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
	}

	@Test
	public void firstOpenRegistersForPushAndStoresTheId() throws Exception {
		openHome();
		String regid = gcmPrefs.getString("GCM_REG_ID", "");
		// The empty default makes a missing id fail the check.
		assertFalse(regid.isEmpty());
		assertEquals(1, gcmPrefs.getInt("GCM_APP_VERSION", 0));
		long expiry = gcmPrefs.getLong("GCM_EXPIRATION_TIME_ONSERVER", 0);
		// The expiry is one week after registration; the one-minute margin allows for the time the
		// test itself takes.
		assertTrue(Math.abs(System.currentTimeMillis() + WEEK - expiry) < 60000);
		assertTrue(gcmPrefs.getBoolean("SERVERSTORE", false));
		// The register log holds the JSON body the app posted, with the new id as reg_id.
		assertTrue(Backend.posts("register").contains("{\"reg_id\":\"" + regid + "\"}"));
	}

	/**
	 * Seeds the four values the registration code reads, so each case starts from a chosen stored
	 * state.
	 */
	private void storeRegistration(String regid, int version, long expiry, boolean serverStore) {
		gcmPrefs.edit().putString("GCM_REG_ID", regid).putInt("GCM_APP_VERSION", version)
				.putLong("GCM_EXPIRATION_TIME_ONSERVER", expiry).putBoolean("SERVERSTORE", serverStore).commit();
	}

	@Test
	public void validStoredIdIsKeptAndOthersAreSentAgain() throws Exception {
		// About 1000 seconds ahead, so this expiry is still valid.
		long later = System.currentTimeMillis() + 1000000;
		storeRegistration("valid-id", 1, later, true);
		openHome();
		// An unchanged expiry and no new post show that a valid, current, server-confirmed id is
		// left alone.
		assertEquals(later, gcmPrefs.getLong("GCM_EXPIRATION_TIME_ONSERVER", 0));
		assertFalse(Backend.posts("register").contains("{\"reg_id\":\"valid-id\"}"));

		// Each id fails exactly one condition: its expiry has passed, its version 0 differs from
		// the app's, or its SERVERSTORE is false, since i != 2 is false only for the third.
		String[] ids = { "expired-id", "old-version-id", "unconfirmed-id" };
		long[] expiries = { System.currentTimeMillis() - 1, later, later };
		int[] versions = { 1, 0, 1 };
		for (int i = 0; i < ids.length; i++) {
			storeRegistration(ids[i], versions[i], expiries[i], i != 2);
			openHome();
			assertEquals(ids[i], gcmPrefs.getString("GCM_REG_ID", ""));
			assertEquals(1, gcmPrefs.getInt("GCM_APP_VERSION", 0));
			// A fresh week-long expiry, well past later, shows that the id was posted and stored
			// again.
			assertTrue(gcmPrefs.getLong("GCM_EXPIRATION_TIME_ONSERVER", 0) > later);
			assertTrue(Backend.posts("register").contains("{\"reg_id\":\"" + ids[i] + "\"}"));
		}
	}

	@Test
	public void serverRefusalLeavesTheIdUnconfirmed() {
		// A null id is posted, and the server is expected to refuse it, leaving SERVERSTORE unset.
		new StoreGCMKeyonServer(context).execute((String) null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gcmPrefs.getBoolean("SERVERSTORE", false));
	}

	@Test
	public void noConnectionRetriesWithBackoffAndStoresNothing() {
		// With no active network, Utils.isnetconnected reports false for every attempt.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		long start = System.currentTimeMillis();
		new GCMAsyncTask(context).execute();
		shadowOf(Looper.getMainLooper()).idle();
		// Waits of 1, 2 and 4 seconds, doubling each time, add up to at least 7000 ms before the
		// task gives up.
		assertTrue(System.currentTimeMillis() - start >= 1000 + 2000 + 4000);
		assertFalse(gcmPrefs.contains("GCM_REG_ID"));
		assertFalse(gcmPrefs.contains("SERVERSTORE"));
	}
}

package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	Context context = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Sends a push message as the push service does and runs the service it starts. */
	private Intent deliver(String messageType, String pushType, String... extras) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
				.putExtra("push_type", pushType).putExtra("push_name", "Legend").putExtra("push_matter", "News today");
		if (messageType != null) {
			message.putExtra("message_type", messageType);
		}
		for (int i = 0; i < extras.length; i += 2) {
			message.putExtra(extras[i], extras[i + 1]);
		}
		context.sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return latestTarget();
	}

	private Intent latestTarget() {
		if (shadowOf(notifications).getAllNotifications().isEmpty()) {
			return null;
		}
		return shadowOf(shadowOf(notifications).getNotification(GCMIntentService.NOTIFICATION_ID).contentIntent)
				.getSavedIntent();
	}

	@Test
	public void contestMessageNotifiesAndOpensTheContest() {
		Intent target = deliver(null, "contest");
		Notification notification = shadowOf(notifications).getNotification(GCMIntentService.NOTIFICATION_ID);
		assertEquals("Legend", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("News today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Activity2.class.getName(), target.getComponent().getClassName());
		assertEquals(5, target.getIntExtra("SelectedCat", -1));
		assertEquals("Contest", target.getStringExtra("Catname"));
		assertTrue(target.getBooleanExtra("pushlaunch", false));
	}

	@Test
	public void messageTypesPickTheirTarget() {
		assertEquals("https://www.youtube.com/watch?v=abc", deliver("gcm", "youtube", "push_vid", "abc").getDataString());
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		shadowOf(context.getPackageManager()).installPackage(youtube);
		assertEquals("vnd.youtube://abc", deliver("gcm", "youtube", "push_vid", "abc").getDataString());

		Intent call = deliver("gcm", "winner", "contact", "5550100");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
	}

	@Test
	public void deletedAndSendErrorMessagesPostNothing() {
		deliver("deleted_messages", "contest");
		deliver("send_error", "contest");
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}

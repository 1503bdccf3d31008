/*
 * Handles GCM messages on an IntentService worker thread and turns ordinary data messages into one
 * system notification whose tap action depends on the push_type extra. Send-error and deleted
 * events are only logged. Every intent, whatever its type, ends by releasing the wake lock taken
 * by GCMBroadcastReceiver.
 */
package com.quavivo.legendofficial.legend;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {
	Intent mintent;
	public static final String TAG = "GCMINTENTSERVICE";
	public NotificationManager mnotificationmanager;
	public NotificationCompat.Builder mnotificationbuilder;
	/**
	 * A fixed ID means each new push replaces the notification already shown instead of adding
	 * another.
	 */
	public static final int NOTIFICATION_ID = 1;

	public GCMIntentService()
	{
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messagetype = gcm.getMessageType(intent);
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messagetype))
		{
			Log.d(TAG,messagetype) ;       
		}
		else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messagetype))
		{
			Log.d(TAG,messagetype);
		}
		else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messagetype))
		{
			mintent=intent;
			CreatePushNotification(mintent);
		}
		// Runs after every branch, so the wake lock is released even for error, deleted or
		// unrecognised message types.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	public void CreatePushNotification(Intent intent)
	{
		Intent notificintent = null;
		String pushtype = intent.getStringExtra("push_type");
		Log.d("IntentService",pushtype);
		mnotificationmanager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);   
		if(pushtype.equals("youtube"))
		{
			// The push_vid video id opens in the YouTube app through its own URI scheme when that
			// app is installed; otherwise it opens the YouTube web watch page in whatever handles
			// the link.
			if(Utils.isAppInstalled("com.google.android.youtube", this))
			{
				notificintent = new Intent(Intent.ACTION_VIEW,Uri.parse("vnd.youtube://"+intent.getExtras().getString("push_vid")));
			}
			else
			{
				notificintent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v="+intent.getExtras().getString("push_vid")));
			}
		}
		else if(pushtype.equals("winner"))
		{
			// ACTION_CALL places a call to the number in the contact extra directly, rather than
			// only opening the dialer.
			notificintent = new Intent(Intent.ACTION_CALL);
			notificintent.setData(Uri.parse("tel:"+intent.getStringExtra("contact")));
		}
		else
		{
			// Any other push type opens Activity2 on the contest category (SelectedCat 5), with
			// pushlaunch set to true.
			notificintent = new Intent(this,Activity2.class);
			notificintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificintent.putExtra("Catname", "Contest");
			notificintent.putExtra("SelectedCat",5);
			notificintent.putExtra("pushlaunch", true);
		}
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, notificintent, 0);
        // push_matter supplies the body and push_name the title. Auto-cancel removes the
        // notification when it is tapped, and DEFAULT_ALL adds the default sound, vibration and
        // lights.
        mnotificationbuilder = new NotificationCompat.Builder(this).setSubText("Legend The Movie").setContentText(intent.getExtras().getString("push_matter").toString()).setContentTitle(intent.getExtras().getString("push_name")).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingintent).setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_ALL);
        // The big-text style repeats the same body, so long messages show in full when the
        // notification is expanded.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(intent.getExtras().getString("push_matter").toString());
        style.setBigContentTitle(intent.getExtras().getString("push_name"));
        mnotificationbuilder.setStyle(style);
        mnotificationbuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        mnotificationmanager.notify(NOTIFICATION_ID, mnotificationbuilder.build());
	}
}

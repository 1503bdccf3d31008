/*
 * Receives GCM broadcasts and forwards each one, with its extras, to GCMIntentService while
 * holding a partial wake lock. The service releases that lock when it finishes, so the two classes
 * always work as a pair.
 */
package com.quavivo.legendofficial.legend;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GCMBroadcastReceiver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {
    // WE ARE GOING TO USE A WAKE LOCK SO THAT EVEN T THE DEVICE IS IN SLEEP
    // THEN ALSO THE MESSAGE CAN BE PROCESSED....
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The incoming intent is retargeted at GCMIntentService rather than copied, so the service
        // sees the same message type and extras.
        ComponentName compname = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        // Start service
        Log.d("Wake Lock","IN GCM BROADCAST RECEIVER");
        startWakefulService(context, (intent.setComponent(compname)));
        setResultCode(Activity.RESULT_OK);
    }
}

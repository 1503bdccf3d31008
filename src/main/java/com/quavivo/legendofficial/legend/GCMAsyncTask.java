/*
 * Obtains a messaging registration id in the background. It reuses the id kept in GCM_PREFS when
 * present, and otherwise registers with retries and growing delays. onPostExecute stores the id,
 * the app version code and an expiry one week ahead, then starts StoreGCMKeyonServer to send the
 * id to the server. Cancellation clears isActive, so nothing is stored.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class GCMAsyncTask extends AsyncTask<String, String, String> {
	GoogleCloudMessaging gcm;
	String regid;
	String msg;
	Random random = new Random();
	String stored_regid = "";
	SharedPreferences sp;
	boolean isActive = true;
	ArrayList<String> gcmdata;
	Context context;

	public GCMAsyncTask(Context ctx) {
		context = ctx;
		sp = context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
		stored_regid = sp.getString("GCM_REG_ID", "");
	}

	@Override
	protected String doInBackground(String... params) {

		String msg = "";
		int retry_threshold = 3;
		// The starting delay is random, between 1000 and 1999 ms.
		long backoff = random.nextInt(1000) + 1000;
		// i runs from 0 to 3, so there are up to four register attempts and three sleeps; starting
		// at 1500 ms, the sleeps are 1500, 3000 and 6000 ms before a fourth failure ends the loop.
		for (int i = 0; i <= retry_threshold; i++) {
			try {

				// A stored id returns at once, and onPostExecute still rewrites the preferences
				// and sends it to the server again.
				if (!stored_regid.equals("")) {
					return stored_regid;
				}
				GCMREGISTER();
				gcmdata = new ArrayList<String>();
				gcmdata.add(0, msg);
				gcmdata.add(1, regid);

				break;
			} catch (IOException e) {
				msg = "ERROR" + e.getMessage();
				if (i == retry_threshold) {
					// APPLICATION NOT REGISTERING
					Log.d("GCMAYSNC", "Unable to save at the server side.");
					break;

				} else {

					// exponential backoff before the next attempt
					try {
						Log.d("GCMSYNC", "Thread Sleeping for " + backoff + "ms");
						Log.d("GCMASYNC",msg);
						Thread.sleep(backoff);
						backoff = backoff * 2;
					} catch (InterruptedException e1) {
						Log.d("GCMSYNC",
								"Thread interrupted: abort remaining retries!");
						// Restores the interrupt flag and returns null, which onPostExecute treats
						// as no id.
						Thread.currentThread().interrupt();
						return null;
					}

				}// end of else

			}// end of catch

		}
		// at the end of the loop
		return regid;

	}

	@Override
	protected void onPostExecute(String rid) {
		super.onPostExecute(rid);

		// Null comes from an interrupt or from all attempts failing, since regid stays null until
		// register succeeds.
		if (isActive && rid != null && !rid.equals("")) {
			SharedPreferences.Editor sp_editor = sp.edit();
			sp_editor.putString("GCM_REG_ID", rid);
			PackageInfo pinfo;
			try {
				pinfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				int version = pinfo.versionCode;
				sp_editor.putInt("GCM_APP_VERSION", version);
				// One week is 604,800,000 ms, so a commit at time T records T + 604800000.
				long expirationtime = System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
				sp_editor.putLong("GCM_EXPIRATION_TIME_ONSERVER", expirationtime);
				sp_editor.commit();
			

			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			// call Async task to store key on server side

			new StoreGCMKeyonServer(context).execute(rid);

		}

	}

	private void GCMREGISTER() throws IOException {

		if (gcm == null) {
			gcm = GoogleCloudMessaging.getInstance(context);
		}
		// Blocks on the network and throws IOException on failure, which drives the retry loop in
		// doInBackground.
		regid = gcm.register("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		isActive = false;
	}
}

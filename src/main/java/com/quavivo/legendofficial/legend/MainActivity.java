/*
 * Home screen that loads a banner ad, checks for a valid stored push registration id and starts
 * GCMAsyncTask when there is none. It also wires six buttons, each of which opens Activity2 with a
 * category label and index. An id counts as valid only if it is present in GCM_PREFS, was saved
 * under the current app version, is not past its stored expiry time and is flagged as stored on
 * the server.
 */
package com.quavivo.legendofficial.legend;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class MainActivity extends FragmentActivity
{
	Button Trailerbutton,SocialMediabutton,Highlightsbutton,Gallerybutton,Musicbutton,ContestButton;
	AdView adview;
	AdRequest adrequest;
	GoogleCloudMessaging gcm;
	/**
	 * Assigned inside getGcmRegistrationId, so isGCMREGExpired and isStoredAtServer depend on that
	 * call having run first.
	 */
	SharedPreferences GCMPrefs;
	String gcmkey;
	TextView poweredtv;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_main);
		adview=(AdView)findViewById(R.id.adview);
		adrequest=new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		gcm=new GoogleCloudMessaging();
		gcmkey=getGcmRegistrationId();
		// An empty string covers both a missing id and a stale one, and either case triggers
		// registration on the application context.
		if(gcmkey.length()==0)
		{
			GCMAsyncTask gcmasync=new GCMAsyncTask(getApplicationContext());
			gcmasync.execute();
		}
		Trailerbutton=(Button)findViewById(R.id.trailerbutton);
		SocialMediabutton=(Button)findViewById(R.id.socialbutton);
	    Highlightsbutton=(Button)findViewById(R.id.highlightsbutton);
		Gallerybutton=(Button)findViewById(R.id.gallerybutton);
		Musicbutton=(Button)findViewById(R.id.Musicbutton);
	    ContestButton=(Button)findViewById(R.id.Contestbutton);
	    poweredtv=(TextView)findViewById(R.id.poweredtv);
	    poweredtv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					// Tries the store app's market scheme first. ActivityNotFoundException means
					// nothing handles it, so the web store page is opened instead.
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.quavivo.newmonk")));
				}
				catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.quavivo.newmonk")));
			
				}
			}
		});
	   Trailerbutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i=new Intent(MainActivity.this,Activity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// setFlags replaces the whole flag set, so only FLAG_ACTIVITY_CLEAR_TOP is in effect
			// on the intent.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Catname", "Videos");
			// The indices follow button order: Videos 0, Social Media 1, Print Media 2, Gallery 3,
			// Music 4, Contest 5.
			i.putExtra("SelectedCat", 0);
			startActivity(i);
			// The test is strictly greater than HONEYCOMB, so API 11 itself skips the custom
			// transition.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		}
	});	   
	   SocialMediabutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			Intent i=new Intent(MainActivity.this,Activity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Catname", "Social Media");
			i.putExtra("SelectedCat", 1);
			startActivity(i);
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		}
	});
	   Highlightsbutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i=new Intent(MainActivity.this,Activity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Catname", "Print Media");
			i.putExtra("SelectedCat", 2);
			startActivity(i);
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		}
	});
	  Gallerybutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i=new Intent(MainActivity.this,Activity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Catname", "Gallery");
			i.putExtra("SelectedCat", 3);
			startActivity(i);
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		}
	});
	  Musicbutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i=new Intent(MainActivity.this,Activity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Catname", "Music");
			i.putExtra("SelectedCat", 4);
			startActivity(i);
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		}
	});
	 ContestButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			Intent i=new Intent(MainActivity.this,Activity2.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Catname", "Contest");
			i.putExtra("SelectedCat", 5);
			startActivity(i);
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
			{
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		}	
	});
	}
	private String getGcmRegistrationId()
	{
		GCMPrefs=getGCMPreference();
		String mgcmregid=GCMPrefs.getString("GCM_REG_ID", "");
		Log.d("GCMKEY", mgcmregid);
		// A missing key reads as the default empty string, which is returned at once without the
		// version or expiry checks.
		if(mgcmregid.length()==0)
		{
			Log.d("GCMKEY", "GCM REG ID IS NOT FOUND");
			return"";
		}
		int App_version=GCMPrefs.getInt("GCM_APP_VERSION", 0);
		int current_app_version=Utils.getPackageVersion(getApplicationContext());
		// For example, an id saved under version 3 while the package reports 4 returns an empty
		// string even though the id exists.
		if(App_version!=current_app_version || isGCMREGExpired() || !isStoredAtServer())
		{
			return "";
		}
		return mgcmregid;
	}
	private SharedPreferences getGCMPreference()
	{
		return getSharedPreferences("GCM_PREFS",Context.MODE_PRIVATE);
	}
	private boolean isGCMREGExpired()
	{
		// The default of 1 ms means an absent expiry always counts as expired, because the current
		// time is far past 1.
		long expirationtime=GCMPrefs.getLong("GCM_EXPIRATION_TIME_ONSERVER", 1);
		Log.d("Expirytime",String.valueOf(expirationtime));
		Log.d("Current time mills",String.valueOf(System.currentTimeMillis()));
		return System.currentTimeMillis()>expirationtime;
	}
	private boolean isStoredAtServer()
	{
		// Defaults to false, so an absent flag forces a new registration.
		return GCMPrefs.getBoolean("SERVERSTORE", false);
	}
	
}

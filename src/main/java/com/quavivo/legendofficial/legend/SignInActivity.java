/*
 * Sign-in screen that stores the user's identity in the default SharedPreferences and moves on to
 * MainActivity. "CheckBox_Value" is the signed-in flag: when it is true, onCreate goes straight to
 * MainActivity. A Google+ connection failure or disconnect sets it false, and a successful Google+
 * connection or Facebook profile read sets it true along with "userid". Both sign-in paths end in
 * StoreIDAsyncTask, which posts the id to the server and only then starts MainActivity. The
 * Google+ client connects in onStart and disconnects in onStop, and failures that have a
 * resolution are resolved through onActivityResult.
 */
package com.quavivo.legendofficial.legend;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends FragmentActivity implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener{

	TextView poweredtv,signintext;
	AdView adview;AdRequest adrequest;
	//Google plus variables
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	/**
	 * onConnectionFailed treats this dialog being visible as proof that the user pressed sign-in,
	 * and onConnected dismisses it.
	 */
	private ProgressDialog mConnectionProgressDialog;
	/**
	 * mConnectionResult holds the last connection failure so a later click can start its
	 * resolution; null means no failure is pending.
	 */
	private PlusClient mplusclient;private ConnectionResult mConnectionResult;
	
	//Facebook variables
	LoginButton loginbutton;
	
	/**
	 * The Facebook session must hold every permission in this list before the profile is read in
	 * onActivityResult.
	 */
	List<String> REQUIRED_PERMISSION = Arrays.asList("email");
	SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Without the key, only the DisplayLayout call below runs.
		if(sharedPreferences.contains("CheckBox_Value"))
		{
			//if loged in go to the next activity
			if(sharedPreferences.getBoolean("CheckBox_Value", false))
			{
				Intent i = new Intent(this,MainActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				//Else stay here
			DisplayLayout();
			}
		}
		DisplayLayout();
		

	}
	/**
	 * Inflates the sign-in layout and wires the ad, the Google+ client, the progress dialog, the
	 * Facebook button, the font and the store link. onStart uses mplusclient, so this must run
	 * before it.
	 */
	private void DisplayLayout()
	{
		setContentView(R.layout.signin);
		adview = (AdView)findViewById(R.id.adview);
		adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		// This activity is passed as both listeners, so the client reports to onConnected,
		// onDisconnected and onConnectionFailed.
		mplusclient = new PlusClient.Builder(this, this, this).setActions("http://schemas.google.com/AddActivity")
																							  .setScopes("https://www.googleapis.com/auth/plus.login","profile")	
																							  .build();
		
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setIndeterminate(true);
		mConnectionProgressDialog.setMessage("Please wait..");
		
		loginbutton  =(LoginButton)findViewById(R.id.fbloginbutton);
		// The button asks for REQUIRED_PERMISSION as publish permissions; onActivityResult checks
		// the same list and asks again for it as read permissions if the session lacks it.
		loginbutton.setPublishPermissions(REQUIRED_PERMISSION);
		
		signintext = (TextView)findViewById(R.id.signintvid);
	Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
	signintext.setTypeface(typeface);
		
		poweredtv = (TextView)findViewById(R.id.poweredtv);
		poweredtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Tries the Play Store app first. If no app handles market: URIs, startActivity
			    // throws ActivityNotFoundException and the web store page opens instead.
			    try {
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.companion")));
			    } catch (ActivityNotFoundException anfe) {
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.companion")));
			    }
				
			}
		});
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// A signed-in user has already been sent on from onCreate; connecting would send them twice.
		if (!isFinishing()) mplusclient.connect();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
			mplusclient.disconnect();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Any failure, including the one from the automatic connect in onStart, marks the user as
		// signed out.
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("CheckBox_Value", false);
		edit.commit();
		if (mConnectionProgressDialog.isShowing()) {
			// The user clicked the sign-in button already. Start to resolve
			// connection errors.
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					mplusclient.connect();
				}
			}
		}
		// Save the result and resolve the connection failure upon a user click.
		mConnectionResult = result;
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		
		//Handles the errors that are occuring while connecting to google.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
			mConnectionResult = null;
			mplusclient.connect();
		}
		else if(Session.getActiveSession() != null)
		{
			
			// Lets the Facebook SDK finish its login or permission flow before the session state
			// is checked.
			Session.getActiveSession().onActivityResult(this, requestCode, responseCode, intent);
			
			if(Session.getActiveSession().isOpened())
			{
				
				// If email is missing, a new permission request is made, and its result comes back
				// through this method with request code 200.
				if(!Session.getActiveSession().getPermissions().containsAll(REQUIRED_PERMISSION))
				{
					RequestForEmailPermission();
				}
				else
				{
					
					Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
						
						@Override
						public void onCompleted(GraphUser user, Response response) {
							// The map lacks "email" if the user declined to share it; then nothing
							// is stored and no task starts.
							if(user != null && user.asMap().containsKey("email"))
							{
								
								SharedPreferences.Editor edit = sharedPreferences.edit();
								edit.putBoolean("CheckBox_Value", true);
								edit.putString("userid", user.asMap().get("email").toString());
								edit.commit();
								//after signin goto the next activity
								Log.d("EmailID", user.asMap().get("email").toString());
								
								new StoreIDAsyncTask(user.asMap().get("email").toString()).execute();
						}
					}});
					request.executeAsync();
				}
			}
		}
	}
	/**
	 * Asks for REQUIRED_PERMISSION as read permissions on the active session. Request code 200 is
	 * not REQUEST_CODE_RESOLVE_ERR, so its result takes the Facebook branch of onActivityResult.
	 */
	private void RequestForEmailPermission()
	{
		Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this, REQUIRED_PERMISSION);
		request.setRequestCode(200);
		Session.getActiveSession().requestNewReadPermissions(request);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Successfully connected to the Google+ service. We can get the
		// user's account name, profile.
		if(PlayserviceCheck())
		{
				mConnectionProgressDialog.dismiss();
				// The account name becomes both the stored userid and the id posted to the server.
				String accountName = mplusclient.getAccountName();
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("CheckBox_Value", true);
				edit.putString("userid", accountName);
				edit.commit();
				//Logged in..sign in should disapper from signinactivity and goto next.
					new StoreIDAsyncTask(accountName).execute();
		}
	}
	
	/**
	 * Returns true only when Play services report SUCCESS. Otherwise it shows the platform error
	 * dialog for that code, if one exists, through ErrorDialogFragment, passing 0 as the dialog's
	 * request code.
	 */
	public boolean PlayserviceCheck()
	{
		int resultcode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);		
		boolean result = false;
		if(resultcode == ConnectionResult.SUCCESS)
		{
			result = true;
			//Google play service check successfull;
		}
		else
		{
			
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultcode, this, 0);
			if(dialog != null)
			{
			ErrorDialogFragment errordialfrag = new ErrorDialogFragment();
			errordialfrag.setDialog(dialog);
			errordialfrag.show(getSupportFragmentManager(), "errordialog");
			}
			
		}
		
		return result;
	}
	
	/**
	 * Shows a prebuilt Dialog through the support FragmentManager. setDialog must be called before
	 * show, because onCreateDialog returns the stored dialog as it is.
	 */
	public static class ErrorDialogFragment extends DialogFragment
	{
		private Dialog mDialog = null;
		 public ErrorDialogFragment() {
	            super();
	            
	        }
		 
		 public void setDialog(Dialog dialog)
		 {
			 mDialog = dialog;
		 }
		 @Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				return mDialog;
			}
	}
	
	
	@Override
	public void onDisconnected() {
		
		//Handle the disconnect here;
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("CheckBox_Value", false);
		edit.commit();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.sign_in_button:
			if(PlayserviceCheck())
			{
				// With no stored failure, only the progress dialog shows, and the connect already
				// started in onStart ends in onConnected or in onConnectionFailed, which then sees
				// the dialog and starts the resolution. With a stored failure, its resolution
				// starts at once.
				if (view.getId() == R.id.sign_in_button && !mplusclient.isConnected()) {
					if (mConnectionResult == null) {
						mConnectionProgressDialog.show();
					} else {
						try {
							mConnectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
						} catch (IntentSender.SendIntentException e) {
							// Try connecting again.
							mConnectionResult = null;
							mplusclient.connect();
						}
					}

				}
			}
			break;
		default:
		break;
		}
	}
	
	/**
	 * Posts {"email_id": id} to the user-id endpoint while a full-screen translucent dialog with a
	 * progress bar is showing. A 200 reply, another status and an exception all just close the
	 * client, so onPostExecute moves to MainActivity in every case.
	 */
	public class StoreIDAsyncTask extends AsyncTask<Void, Void, Void>
	{
		String EmailID;
		String url = "https://appstudio.example/legendapp/userids.php";
		AndroidHttpClient httpClient;
		Dialog dialog;
		ProgressBar custpbar;
		public StoreIDAsyncTask(String EmailID)
		{
			this.EmailID = EmailID;
			
		dialog = new Dialog(SignInActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog);
		custpbar = (ProgressBar)dialog.findViewById(R.id.dialogpbar);
		// Back can dismiss the dialog, but the task keeps running and still opens MainActivity
		// when it ends.
		dialog.setCancelable(true);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				httpClient = AndroidHttpClient.newInstance(null);
				
				JSONObject postobj = new JSONObject();
				postobj.put("email_id", EmailID);	
				HttpPost httpPost = new HttpPost(url);
				StringEntity entity = new StringEntity(postobj.toString());
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost);
				if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK)
				{
					
					httpClient.close();
				}
				else
				{	
					
					httpClient.close();
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
				httpClient.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				httpClient.close();
			} catch (IOException e) {
				e.printStackTrace();
				httpClient.close();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Runs after every outcome of doInBackground, so the next screen opens even when
			// storing the id failed.
			Intent i = new Intent(SignInActivity.this,MainActivity.class);
			startActivity(i);
			finish();
		}
		
	}
	
	
	

}

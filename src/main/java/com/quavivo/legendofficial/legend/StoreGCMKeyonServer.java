/*
 * Posts a push registration id to the server on a background thread. When the server answers HTTP
 * 200, it sets SERVERSTORE to true in the private "GCM_PREFS" preferences. The id is the first
 * execute argument, sent as {"reg_id": id}. Any failure returns false and leaves the stored flag
 * unchanged.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGCMKeyonServer extends AsyncTask<String, String, Boolean>{
	Context ctx;
	HttpResponse response;
	public StoreGCMKeyonServer(Context ctx)
	{
		this.ctx = ctx;
	}
	
	@Override
	protected Boolean doInBackground(String... key) {
		String url = "http://appstudio.example/legendapp/register.php";
		// Only the first argument is read; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		String reg_id = key[0];
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(null);
		HttpPost httpPost = new HttpPost(url);
		JSONObject postobj = new JSONObject();
		try{
			postobj.put("reg_id", reg_id);
			StringEntity entity = new StringEntity(postobj.toString());
			httpPost.setEntity(entity);
		} catch (JSONException e) {
		
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try 
		{
			// If execute threw, response is still null, since each task instance runs once, and
			// the status read here throws; the catch below turns that into false.
			if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK)
			{
				httpClient.close();
			return true;
		}
		}catch (Exception e) {
				e.printStackTrace();
			}
		httpClient.close();
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Unboxing cannot fail, because doInBackground returns only true or false.
		if(result)
		{	
			SharedPreferences sharedprefs = ctx.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);		
			SharedPreferences.Editor edit = sharedprefs.edit();
			edit.putBoolean("SERVERSTORE", true);
			edit.commit();	
		}
		
		
	}
	

}

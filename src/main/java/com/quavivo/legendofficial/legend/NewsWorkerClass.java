/*
 * Fetches the news text from a fixed URL on a background thread and hands it to the owning
 * HighLightsFragment on the UI thread. doInBackground reads the whole response body into one
 * string, and returns null when there is no response or an IOException occurs. onPostExecute
 * forwards that string unless onCancelled has cleared isActive first. The client and the request
 * are kept in fields so onCancelled can abort the running GET and close the client.
 */
package com.quavivo.legendofficial.legend;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class NewsWorkerClass extends AsyncTask<Void, Void, String>{
	String murl = "http://www.appstudio.example/legendapp/news.php";
	AndroidHttpClient client;
	HttpGet httpget;
	HighLightsFragment context;
	/**
	 * Cleared only by onCancelled and checked in onPostExecute, so a cancelled task never delivers
	 * a result.
	 */
	boolean isActive = true;

	//Interface to communicate the result to the caller activity.

	public interface OnloadFinishNewsData
	{
		public void OnFinishLoadingData(String s);
	}
	public NewsWorkerClass(HighLightsFragment context)
	{
		this.context = context;
	}


	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		client = AndroidHttpClient.newInstance(null);
		try{	
			httpget = new HttpGet(murl);
			HttpResponse res = client.execute(httpget);
			if(res != null)
			{
				//On getting the response from the server reads the resposne into a string. 
	        	InputStreamReader is = new InputStreamReader(res.getEntity().getContent());
	            BufferedReader buffreader = new BufferedReader(is);
	            StringBuilder builder = new StringBuilder();
	            String line;
	            // readLine strips line endings and append adds none, so a body of "a\nb" becomes
	            // "ab".
	            while((line = buffreader.readLine())!=null)
	            {
	            	builder.append(line);	
	            }
	            Log.d("Data", builder.toString());
	            // The client is closed on every path: here after a read, in the else branch, and
	            // in the catch.
	            is.close();buffreader.close();client.close();
	            response = builder.toString();
			}
			else
			{
				client.close();
				Log.d("Data", "No data returned");
			}
		}catch(IOException e)
		{
			client.close();
			e.printStackTrace();
		}
		
		
		return response;
	
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		//if the task is not cancelled then the data received, or null when none came, is interfaced to the caller activity.
		if(isActive)
		{
			
			context.OnFinishLoadingData(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		//On cancelling the task..aborts the httpget
		if(httpget != null)
		{
			// Aborting ends the blocked execute or read in doInBackground, which then ends in its
			// IOException handler.
			httpget.abort();
		}
		isActive = false;
		if(client != null)
		{
			client.close();
		}
	}
	
	
	
}

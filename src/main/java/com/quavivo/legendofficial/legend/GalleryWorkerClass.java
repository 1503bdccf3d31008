/*
 * Downloads the gallery feed with one HTTP GET on a background thread and hands the raw body, or
 * null on failure, to the owning GalleryFragment on the UI thread. Cancelling aborts the request,
 * closes the client and suppresses the callback.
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

public class GalleryWorkerClass extends AsyncTask<Void, Void, String>
{
	String murl="http://www.backend.example/app/gallery.php";
	AndroidHttpClient client;
	HttpGet httpget;
	GalleryFragment context;
	/**
	 * Cleared by onCancelled, so onPostExecute does not call back into a fragment that is being
	 * destroyed.
	 */
	boolean isActive=true;
	public interface OnloadFinishGalleryData
	{
		public void OnFinishLoadingData(String data);
	}
	public GalleryWorkerClass(GalleryFragment context)
	{
		this.context=context;
	}
	@Override
	protected String doInBackground(Void... params)
	{
		client=AndroidHttpClient.newInstance(null);
		StringBuilder builder=null;
		try
		{
			httpget=new HttpGet(murl);
			HttpResponse response=client.execute(httpget);
			if(response!=null) 
			{
				InputStreamReader instream = new InputStreamReader(response.getEntity().getContent());
				BufferedReader buffreader = new BufferedReader(instream);
				String line = "";
				builder = new StringBuilder();
				// Lines are appended without separators, so a body with the two lines a and b
				// comes back as ab.
				while ((line = buffreader.readLine()) != null) 
				{
					builder.append(line);
				}
				Log.d("Data",builder.toString());
				instream.close();
				buffreader.close();
				client.close();
				return builder.toString();
			}
			else
			{
				client.close();
				Log.d("Data","No data returned");
			}  
		}
		catch (IOException e)
		{
			client.close();
			e.printStackTrace();
		}
		// Reached on IOException or a null response; the fragment treats null as no data.
		return null;
	}
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		if(isActive)
		{
			context.OnFinishLoadingData(result);
		}
	}
	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
		if(httpget!=null)
			httpget.abort();
		isActive=false;
		if(client!=null)
			client.close();
	}
}

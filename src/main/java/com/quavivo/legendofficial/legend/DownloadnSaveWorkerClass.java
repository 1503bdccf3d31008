/*
 * Fetches one image from the URL given to the constructor and decodes it into a Bitmap on a
 * background thread. It then hands the bitmap, together with that URL, to the Activity2 instance
 * so the receiver can match the result to its request. Cancellation clears isActive, so no
 * callback follows.
 */
package com.quavivo.legendofficial.legend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadnSaveWorkerClass extends AsyncTask<String, Void, Bitmap>{
	String imageurl;
	Activity2 context;
	boolean isActive = true;
	public DownloadnSaveWorkerClass(String url,Activity2 context) {
		this.imageurl = url;
		this.context = context;
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap b = null;
		try{
		URL url = new URL(imageurl);
		URLConnection con = url.openConnection();
		con.setDoInput(true);
		con.connect();
		InputStream is = con.getInputStream();
		// Null when an IOException occurs or the stream cannot be decoded, and that null is still
		// passed to the callback.
		b = BitmapFactory.decodeStream(is);
		is.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}

		return b;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		isActive = false;
	}
	
	@Override
	protected void onPostExecute(Bitmap b) {
		super.onPostExecute(b);
		if(isActive){
		context.OnFinishLoading(b,imageurl);
		}
	}
	public interface OnFinishDownloading{
		public void OnFinishLoading(Bitmap b,String url);
	}
}

/*
 * Downloads the contest data with one HTTP GET on a background thread and returns it to
 * ContestFragment through OnFinishLoadingData. Calling cancel leads to onCancelled, which aborts
 * the request, closes the client and clears isActive so that no result is delivered afterward.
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

/**
 * Fetches the contest questions as a single string and hands it to ContestFragment. The result is
 * null when the response is null or an IOException occurs, and a null result is delivered too.
 */
public class ContestWorkerClass extends AsyncTask<Void,Void,String>{
	AndroidHttpClient client;
	String murl = "https://www.backend.example/legendapp/contest_question.php";
	boolean isActive = true;
	ContestFragment context;
	HttpGet httpget;
	public ContestWorkerClass(ContestFragment context) {
		this.context = context;
	}
	@Override
	protected String doInBackground(Void... arg) {
		client = AndroidHttpClient.newInstance(null);
		try{
		    httpget = new HttpGet(murl);
			HttpResponse httpresponse = client.execute(httpget);
			if(httpresponse != null){
			InputStreamReader inputstream = new InputStreamReader(httpresponse.getEntity().getContent());
			BufferedReader buffreader = new BufferedReader(inputstream);
			String line;
			StringBuilder sb = new StringBuilder();
			
			// Lines are joined with no separator, so line breaks in the response body are dropped;
			// for example, a body of "a" and "b" on two lines becomes "ab".
			while((line = buffreader.readLine()) != null){
				sb.append(line);
			}
			Log.d("Data", sb.toString());
			inputstream.close();
			buffreader.close();
			client.close();
			return sb.toString();
			}else{
				client.close();
				Log.d("Data", "No data returned");
			}
		}
		catch(IOException ex){
			client.close();
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// False after cancellation, which keeps a late result from reaching a destroyed fragment.
		if(isActive){
		context.OnFinishLoadingData(result);
		}
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(httpget != null){
			httpget.abort();
		}
		isActive = false;
		if(client != null){
			client.close();
		}
	}
	
	/**
	 * Implemented by ContestFragment; the constructor takes that fragment type directly rather
	 * than this interface.
	 */
	public interface OnloadFinishContestData{
		public void OnFinishLoadingData(String data);
	}
	
	
}

/*
 * Holds one app-wide Volley RequestQueue in a static field. init must run with a Context before
 * getRequestQueue, which throws IllegalStateException while the field is still null.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	
	public static RequestQueue requestqueue;
	
	public static void init(Context context)
	{
		requestqueue = Volley.newRequestQueue(context);
	
	}
	
	public static RequestQueue getRequestQueue()
	{
		if(requestqueue != null)
		{
			return requestqueue;
		}
		else
		{
			throw new IllegalStateException("not initiated");
		}
	}
	
	
	
}

/*
 * A lazily created singleton holding one bitmap cache and the Volley ImageLoader built on it,
 * which the list and gallery views share. init must run before any other method. Until then the
 * cache and loader are null, and getBitmap or putBitmap turn the resulting NullPointerException
 * into IllegalStateException.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

public class ImageCacheManager
{
	public ImageLoader.ImageCache mimagecache;
	public enum CacheType
	{
		DISK,MEMORY
	}
	public static ImageCacheManager instance;
	public static ImageCacheManager getInstance()
	{
		if(instance==null)
		{
			instance=new ImageCacheManager();
		}
		return instance;
	}   
	public ImageLoader mimageloader;
	public void init(Context context,String Cachename,int CacheSize,Bitmap.CompressFormat compressionformat,int quality, CacheType cachetype)
	{
		// Both the MEMORY type and any other cache type build the same BitmapLruImageCache, sized
		// by CacheSize.
		switch(cachetype)
		{
		case MEMORY :
			mimagecache=new BitmapLruImageCache(CacheSize);
			break;
		default:
			mimagecache=new BitmapLruImageCache(CacheSize);
			break;
		}
		mimageloader=new ImageLoader(RequestManager.getRequestQueue(), mimagecache);
	}
	public Bitmap getBitmap(String murl)
	{       
		try
		{
			return mimagecache.getBitmap(createKey(murl));
		}
		catch(NullPointerException e)
		{
			throw new IllegalStateException("Disk Cache Not initialized");
		}       
	}
	public void putBitmap(String url,Bitmap bitmap)
	{
		try
		{
			mimagecache.putBitmap(createKey(url), bitmap);
		}
		catch(NullPointerException e)
		{
			throw new IllegalStateException("Disk Cache Not initialized");
		}      
	}
	public void getImage(String url,ImageLoader.ImageListener listener)
	{
		mimageloader.get(url,listener);
	}
	public ImageLoader getImageLoader()
	{
		return mimageloader;
	}
	private String createKey(String url)
	{
		Log.d("link hashcode",String.valueOf(url.hashCode()));
		// Keys are the URL's hashCode in decimal, so they can start with a minus sign.
		return String.valueOf(url.hashCode());
	}
}

/*
 * Runs once at process start to set up the request manager, the in-memory image cache and a
 * "Legend" folder on external storage. The folder path is then published in GalleryFragment's
 * static field.
 */
package com.quavivo.legendofficial.legend;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class LegendApplication extends Application{
	/**
	 * 1024*1024*10 = 10,485,760 bytes, or 10 MiB.
	 */
	private static final int DISK_IMAGECACHE_SIZE = 1024*1024*10;
	private static final Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static final int DISK_IMAGECACHE_QUALITY = 100; 
	@Override
	public void onCreate() {
		super.onCreate();
		init();
		CreateAppFolder();
	}
	private void CreateAppFolder()
	{
		 String extr = Environment.getExternalStorageDirectory().toString();
		 File mFolder = new File(extr + "/Legend");
		 if(!mFolder.exists())
		 {
			 mFolder.mkdir();
		 }
		 // The path is assigned whether or not mkdir created the folder.
		 GalleryFragment.mSubFolderPath = mFolder.getAbsolutePath();
	}
	private void init()
	{
		RequestManager.init(getApplicationContext());
		initImageCache();
	}
	private void initImageCache() {
        ImageCacheManager.getInstance().init(this,
                "Legend",
                DISK_IMAGECACHE_SIZE,
                DISK_IMAGECACHE_COMPRESS_FORMAT,
                DISK_IMAGECACHE_QUALITY,
                ImageCacheManager.CacheType.MEMORY);
    }

}

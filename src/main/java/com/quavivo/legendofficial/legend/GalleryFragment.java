/*
 * Shows a swipeable gallery of network images in a ViewPager, fed by a GalleryWorkerClass download
 * whose JSON result arrives through OnFinishLoadingData. The parsed list and the current page live
 * in static fields, so every instance and the inner ImageAdapter share them. On rotation the list
 * is written item by item into the saved state and rebuilt from it, which avoids a second
 * download. With no saved list the fragment fetches again.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

public class GalleryFragment extends Fragment implements GalleryWorkerClass.OnloadFinishGalleryData{
	GalleryWorkerClass workerClass;
	public String[] imageslist;
	ProgressBar pbar;
	/**
	 * Updated on every page change; because it is static, it outlives the fragment instance.
	 */
	public static int mposition;
	public static ArrayList<GalleryModelClass> gallerylist;
	public static String mSubFolderPath;
	ViewPager viewpager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.gallerylayout,container,false);
		pbar=(ProgressBar)view.findViewById(R.id.gallerypbar);
		viewpager = (ViewPager)view.findViewById(R.id.gallerypager);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{

			}

			@Override
			public void onPageSelected(int position)
			{               
				mposition=position;
			}
		});            
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if(savedInstanceState==null)
		{
			FetchGallery();
		}
		else if(savedInstanceState.containsKey("listsize"))
		{
			int catmax=savedInstanceState.getInt("listsize");
			gallerylist=new ArrayList<GalleryModelClass>();
			for(int i=0;i<catmax;i++)
			{
				// Items come back from keys item0 to item(n-1), matching what onSaveInstanceState
				// wrote.
				GalleryModelClass item=(GalleryModelClass) savedInstanceState.getSerializable("item"+i);
				gallerylist.add(item);
			}
			ImageAdapter imgadapter = new ImageAdapter(getActivity());
			viewpager.setAdapter(imgadapter);  
			viewpager.setCurrentItem(savedInstanceState.getInt("listpos"));
		}
		else
		{
			// Reached when a state was saved but held no list, for example because the download
			// had not finished before rotation.
			FetchGallery();
		}

	}

	public void FetchGallery()
	{
		if(Utils.isnetconnected(getActivity()))
		{
			pbar.setVisibility(View.VISIBLE);
			// The task's result comes back on the UI thread through OnFinishLoadingData. The
			// reference is kept so onDestroy can cancel the task.
			workerClass=(GalleryWorkerClass) new GalleryWorkerClass(this).execute();
		}
		else
		{
			Toast.makeText(getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
		}
	}

	public class ImageAdapter extends PagerAdapter
	{
		private int[] GalImages = new int[0];
		Context context;
		ImageAdapter(Context context)
		{
			this.context=context;
		}
		@Override
		public int getCount()
		{
			// Reads the shared static list, so the adapter must only be set after gallerylist has
			// been assigned.
			return gallerylist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			CustomNetworkImageLoader imageView = new CustomNetworkImageLoader(context);
			int padding = 15;
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The logo stays as a placeholder until the URL loads through the shared Volley image
			// loader.
			imageView.setImageResource(R.drawable.legendlogo);
			imageView.setImageUrl(gallerylist.get(position).GetImageUrl(),ImageCacheManager.getInstance().getImageLoader());
			container.addView(imageView, 0);
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView((ImageView) object);
		}
	}

	@Override
	public void OnFinishLoadingData(String data)
	{
		pbar.setVisibility(View.GONE);
		// A null result means the request failed. The spinner is hidden either way and the pager
		// is left without an adapter.
		if(data!=null)
		{
			gallerylist= JsonHelperClass.parsegallery(data);	
			if(gallerylist!=null)
			{
				ImageAdapter imgadapter = new ImageAdapter(getActivity());
				viewpager.setAdapter(imgadapter);  
			}
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(workerClass!=null && workerClass.getStatus()==AsyncTask.Status.RUNNING)
		{
			workerClass.cancel(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		if(gallerylist!=null && gallerylist.size()>0)
		{
			// For three items this stores listsize=3, item0, item1, item2 and listpos for the
			// visible page.
			outState.putInt("listsize",gallerylist.size());
			for(int i=0;i<gallerylist.size();i++)
			{
				outState.putSerializable("item"+i, gallerylist.get(i));
			}    
			outState.putInt("listpos",viewpager.getCurrentItem());

		}
	}   
}

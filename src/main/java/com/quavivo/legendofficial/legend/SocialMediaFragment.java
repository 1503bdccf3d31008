/*
 * Shows a Facebook tab and a Twitter tab in a ViewPager with a title indicator. Pages are held by
 * the child fragment manager, so they belong to this fragment. The tabs array gives both the page
 * count and the labels. Pageradapter creates each page on demand and keeps the latest instance in
 * fbfrag and twitterfrag.
 */
package com.quavivo.legendofficial.legend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.manuelpeinado.fadingactionbar.extras.actionbarsherlock.FadingActionBarHelper;
import com.viewpagerindicator.TitlePageIndicator;

public class SocialMediaFragment extends Fragment{
	
	TitlePageIndicator indicator;ViewPager pager;
	FadingActionBarHelper mFadingHelper;
	Button likepage;
	/**
	 * Order matters: index 0 is Facebook and 1 is Twitter, matching the cases in getItem, and
	 * getCount returns the array's length.
	 */
	private String[] tabs = {"Facebook","Twitter"};
	
	FacebookFragment fbfrag;
	TwitterFragment twitterfrag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.smlayout, container, false);
		 indicator = (TitlePageIndicator)view.findViewById(R.id.pagerindicator);
		 indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
		 pager = (ViewPager)view.findViewById(R.id.pager);
		 pager.setAdapter(new Pageradapter(getChildFragmentManager()));
		 // The indicator is attached after the adapter is set, because it reads the titles and the
		 // count from the pager's adapter.
		 indicator.setViewPager(pager);
		 
		 return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	//Adapter for the view pager
		public class Pageradapter extends FragmentPagerAdapter
		{
			FragmentManager fm;
			public Pageradapter(FragmentManager fm) {
				super(fm);
				this.fm = fm;
			}

			@Override
			public SherlockFragment getItem(int pos) {
				SherlockFragment frag = null;
				switch(pos)
				{
				case 0:
					fbfrag = (FacebookFragment)fm.findFragmentByTag("facebook");
					if(fbfrag == null)
					{	
					fbfrag = new FacebookFragment();
					}
					frag = fbfrag;
					break;
				case 1:
					twitterfrag = (TwitterFragment)fm.findFragmentByTag("twitter");
					if(twitterfrag == null)
					{
						twitterfrag = new TwitterFragment();
					}
					frag = twitterfrag;
					break;
				}
				
				return frag;
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
	
			
			@Override
			public CharSequence getPageTitle(int position) {
				Log.d("in getpagetitle", "pagetitle");
				// The modulo keeps the index inside tabs; for example, position 3 with two tabs
				// gives tabs[1], "Twitter".
				return tabs[position%tabs.length];
			}
		
		
		
		}
	
}

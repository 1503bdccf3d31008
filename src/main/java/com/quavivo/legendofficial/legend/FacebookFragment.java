/*
 * Shows a mobile social page in a WebView under a fading action-bar header, with a button that
 * opens the page in an installed app or else by web address. onAttach configures the header
 * helper, which onCreateView then uses to inflate the layout. A chrome client hides the progress
 * bar once loading completes.
 */
package com.quavivo.legendofficial.legend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;
import com.manuelpeinado.fadingactionbar.extras.actionbarsherlock.FadingActionBarHelper;

import java.util.List;

public class FacebookFragment extends SherlockFragment{

	/**
	 * Set in onAttach; onCreateView depends on the lifecycle calling onAttach first.
	 */
	FadingActionBarHelper mFadingHelper;
	WebView fbWebView;
	Button likepage;
	ProgressBar pbar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = mFadingHelper.createView(inflater);
		pbar = (ProgressBar)view.findViewById(R.id.fbpbar);
		likepage = (Button)view.findViewById(R.id.likepagebutton);
		fbWebView = (WebView)view.findViewById(R.id.fbwebView);
		fbWebView.setWebChromeClient(new myWebChromeClient());
		fbWebView.setWebViewClient(new myWebViewClient());
		fbWebView.getSettings().setJavaScriptEnabled(true);
		fbWebView.getSettings().setLoadsImagesAutomatically(true);
		fbWebView.getSettings().setBuiltInZoomControls(true);
		fbWebView.getSettings().setSupportZoom(true);
		fbWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		fbWebView.setScrollbarFadingEnabled(true);
		// Uses any cached copy, even an expired one, and goes to the network only when nothing is
		// cached, so a previously loaded page can show offline.
		fbWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 15 * 1024 * 1024 is 15,728,640 bytes of application cache.
		fbWebView.getSettings().setAppCacheMaxSize(15 * 1024 * 1024);
		fbWebView.getSettings().setAppCacheEnabled(true);
		fbWebView.getSettings().setDomStorageEnabled(true);
		
		 // Replaces the myWebViewClient set above, so only this client is active; loading each
		 // followed link here and returning true keeps navigation inside this WebView.
		 fbWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		
		fbWebView.loadUrl("https://touch.facebook.com/ExampleFilmPage");
		likepage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID"));
				// With MATCH_DEFAULT_ONLY, this lists the activities that startActivity could
				// launch for the app URI.
				List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			    
				// fall back to the browser when the Facebook app is not installed
				if(list.size() == 0){
				intent.setData(Uri.parse("https://www.facebook.com/pages/YOUR_FACEBOOK_PAGE_ID"));
				}
				 
				startActivity(intent);
				
			}
		});
		
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFadingHelper = (FadingActionBarHelper) new FadingActionBarHelper()
		.actionBarBackground(R.drawable.ab_solid_example)
		.headerLayout(R.layout.headerlaout).contentLayout(R.layout.facebooklayout).headerOverlayLayout(R.layout.fbheaderlayout).lightActionBar(true);
		
		mFadingHelper.initActionBar(activity);
	}
	
	public class myWebViewClient extends WebViewClient {}
	
	
		private class myWebChromeClient extends WebChromeClient{
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only full progress hides the bar; intermediate values leave it as it is.
				if(progress == 100){
					pbar.setVisibility(View.INVISIBLE);
				}
			}
		}
	
}

/*
 * Creates a new WebView on each onCreateView and returns it as the fragment's whole view, with
 * JavaScript enabled; the field lets other code, CategoryTest among it, reach the WebView being
 * shown.
 */
package com.quavivo.legendofficial.legend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Shows the film's Twitter page in a WebView; links open inside it, as in FacebookFragment.
 */
public class TwitterFragment extends SherlockFragment {

	/**
	 * Replaced whenever the view is created, so it always refers to the current WebView.
	 */
	WebView twitterWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		twitterWebView = new WebView(getActivity());
		twitterWebView.getSettings().setJavaScriptEnabled(true);
		twitterWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps the system from handing the link
				// to another app.
				view.loadUrl(url);
				return true;
			}
		});
		twitterWebView.loadUrl("https://mobile.twitter.com/ExampleFilmPage");
		return twitterWebView;
	}
}

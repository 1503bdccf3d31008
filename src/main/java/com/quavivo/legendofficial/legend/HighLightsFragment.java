/*
 * Shows a list of news highlights under a fading action-bar header and opens a tapped item's link
 * in a full-screen WebView dialog. The list comes from a NewsWorkerClass download parsed by
 * JsonHelperClass.parseNews, or is rebuilt from saved state after a configuration change. onAttach
 * must build the FadingActionBarHelper before onCreateView, which uses it to inflate the header
 * and content together.
 */
package com.quavivo.legendofficial.legend;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.manuelpeinado.fadingactionbar.extras.actionbarsherlock.FadingActionBarHelper;

import java.util.ArrayList;

public class HighLightsFragment extends Fragment implements NewsWorkerClass.OnloadFinishNewsData
{
	FadingActionBarHelper mFadingHelper;
	NewsWorkerClass workerClass;
	ProgressBar progbar,dialogprogbar;
	FrameLayout dialogparent;
	ListView listview;
	HighLightsAdapter adapter;
	/**
	 * Null until the first successful parse; OnFinishLoadingData only fills it while it is still
	 * null.
	 */
	ArrayList<NewsModelClass> newslist=null;
	Dialog dialog;
	private WebView webview;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{

		// The helper, built in onAttach, returns the combined header and highightslayout content.
		// The list inside it uses android.R.id.list.
		View view = mFadingHelper.createView(inflater);    
		listview=(ListView)view.findViewById(android.R.id.list);
		progbar=(ProgressBar)view.findViewById(R.id.highlightspbar);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position is reduced by one before indexing newslist, so the first row is
				// never treated as an item; tapping row 3 opens newslist item 2.
				DisplayDialog(newslist.get(position-1).GetNewsLink());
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
			FetchNews();
		}
		else if(savedInstanceState.containsKey("listsize"))
		{
			// Rebuilds the list from keys item0 to item(n-1), written by onSaveInstanceState, so
			// no download is needed.
			int catmax=savedInstanceState.getInt("listsize");
			newslist=new ArrayList<NewsModelClass>();
			for(int i=0;i<catmax;i++)
			{
				NewsModelClass item=(NewsModelClass) savedInstanceState.getSerializable("item"+i);
				newslist.add(item);
			}
			adapter=new HighLightsAdapter(getActivity(), 0, newslist);
			listview.setAdapter(adapter);
		}
		else
		{
			// A saved state with no listsize means nothing had loaded, so the news is fetched
			// again.
			FetchNews();
		}
	}

	public void FetchNews()
	{
		if(Utils.isnetconnected(getActivity()))
		{
			progbar.setVisibility(View.VISIBLE);
			workerClass = (NewsWorkerClass) new NewsWorkerClass(this).execute();
		}
		else
		{
			Toast.makeText(getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Configured here, before onCreateView, so the helper and the action bar are ready when
		// the view is inflated.
		mFadingHelper = (FadingActionBarHelper) new FadingActionBarHelper()
		.actionBarBackground(R.drawable.ab_solid_example)
		.headerLayout(R.layout.headerlaout)
		.contentLayout(R.layout.highightslayout)
		.headerOverlayLayout(R.layout.hlheaderlayout)
		.lightActionBar(true);
		mFadingHelper.initActionBar(activity);
	}

	/**
	 * An empty WebViewClient is still needed, because setting any client keeps link navigation
	 * inside the dialog's WebView instead of handing it to another app.
	 */
	public class myWebViewClient extends WebViewClient {

	}

	public class myWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress < 100) {
				dialogprogbar.setVisibility(View.VISIBLE);
			} else {
				dialogprogbar.setVisibility(View.GONE);
			}
		}
	}


	public void DisplayDialog(String link)
	{
		dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		// Not cancelable, so the back key does not close the dialog; only the close button
		// dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.newsdialog);       
		dialogparent=(FrameLayout)dialog.findViewById(R.id.newdialogparent);
		ImageButton imgbutton=(ImageButton)dialog.findViewById(R.id.newsclosebutton);
		imgbutton.setOnClickListener(new View.OnClickListener()
		{           
			@Override
			public void onClick(View v)
			{
				// Loading is stopped before dismissing, so the page does not keep loading after
				// the dialog is gone.
				webview.stopLoading();
				dialog.dismiss();
				dialogparent.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dialogoutanim));
			}
		});
		// Assigned before loadUrl so that myWebChromeClient can update this spinner as soon as
		// progress arrives.
		dialogprogbar=(ProgressBar)dialog.findViewById(R.id.newsdialogpbar);        
		webview=(WebView)dialog.findViewById(R.id.newswebview);           
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setWebChromeClient(new myWebChromeClient());
		webview.setWebViewClient(new myWebViewClient());              
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);              
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollbarFadingEnabled(true);
		// Cached copies are served whenever present, even if stale. The app cache is capped at
		// 1024*1024*15 = 15,728,640 bytes.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.getSettings().setAppCacheMaxSize(1024*1024*15);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.loadUrl(link);            
		dialog.show();
		dialogparent.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dialoginanim));
	}

	@Override
	public void OnFinishLoadingData(String data)
	{
		progbar.setVisibility(View.GONE);
		// Because of the null check on newslist, a list that was already restored or loaded is
		// kept and a later result is ignored.
		if(data!=null && newslist==null)
		{
			newslist= JsonHelperClass.parseNews(data);
			if(newslist!=null)
			{
				adapter=new HighLightsAdapter(getActivity(), 0,newslist );
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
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
		if(newslist!=null && newslist.size()>0)
		{
			outState.putInt("listsize", newslist.size());
			for(int i=0;i<newslist.size();i++)
			{
				outState.putSerializable("item"+i, newslist.get(i));
			}
			outState.putInt("listpos", listview.getFirstVisiblePosition());
		}

	}    
}

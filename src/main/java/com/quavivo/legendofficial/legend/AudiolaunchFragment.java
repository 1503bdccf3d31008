/*
 * Pages through a video playlist with Volley. onCreateView wires the list, its adapter and the
 * scroll and click listeners, then requests the first page. Each response goes to
 * JsonHelperClass.parseaudiolaunch, which also sets the static pagetoken, and the parsed page is
 * appended to videolist, the list the adapter shows. isLoading and pagetoken together gate paging
 * from the scroll listener. Tapping a row opens the video in the YouTube app if it is installed,
 * otherwise at its web address.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of the film's YouTube playlist, a page at a time: the next page is fetched when
 * the list reaches its end while parseaudiolaunch has left a pagetoken.
 */
public class AudiolaunchFragment extends Fragment {
	/**
	 * Static, so it is shared by every instance and outlives the fragment; parseaudiolaunch and
	 * parsetrailers both overwrite it from each response, and null means no further page.
	 */
	public static String pagetoken;
	/**
	 * Asks for ten items per page; later pages append a pageToken parameter to this base.
	 */
	static final String PLAYLIST_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=10&playlistId=YOUR_PLAYLIST_ID&key=YOUR_API_KEY";
	ListView listview;
	ProgressBar pbar;
	/**
	 * The adapter holds this same list object, so appending to it and calling notifyDataSetChanged
	 * is enough to update the rows.
	 */
	ArrayList<AudioLaunchModelClass> videolist = new ArrayList<AudioLaunchModelClass>();
	VideoAdapter adapter;
	/**
	 * Set before a request is queued and cleared in both callbacks, so onScroll, which fires again
	 * and again while the end is in view, queues at most one page at a time.
	 */
	boolean isLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.highightslayout, container, false);
		listview = (ListView) view.findViewById(android.R.id.list);
		pbar = (ProgressBar) view.findViewById(R.id.highlightspbar);
		adapter = new VideoAdapter(getActivity(), videolist);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with 10 rows loaded and rows 5 to 9 on screen, 5 + 5 >= 10 holds
				// and the next page is fetched; totalItemCount > 0 keeps an empty list from
				// counting as scrolled to its end before the first page arrives.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && pagetoken != null
						&& !isLoading) {
					FetchVideos(pagetoken);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String videoid = videolist.get(position).GetVideoID();
				// The app's scheme is used only when its package is present; otherwise the watch
				// address opens in whatever handles it.
				Uri uri = Utils.isAppInstalled("com.google.android.youtube", getActivity())
						? Uri.parse("vnd.youtube:" + videoid) : Uri.parse("https://www.youtube.com/watch?v=" + videoid);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		FetchVideos(null);
		return view;
	}

	/**
	 * Fetches one page, the first when token is null, and appends it to the list.
	 */
	public void FetchVideos(String token) {
		isLoading = true;
		pbar.setVisibility(View.VISIBLE);
		// The token is encoded because it is appended as a query value.
		String url = token == null ? PLAYLIST_URL : PLAYLIST_URL + "&pageToken=" + Uri.encode(token);
		RequestManager.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				isLoading = false;
				pbar.setVisibility(View.GONE);
				// A null page, which the parser returns for malformed items, leaves the list as it
				// was, though pagetoken may already have changed.
				ArrayList<AudioLaunchModelClass> page = JsonHelperClass.parseaudiolaunch(data);
				if (page != null) {
					videolist.addAll(page);
					adapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				pbar.setVisibility(View.GONE);
				// pagetoken is left unchanged, so reaching the end of the list again retries the
				// same page.
				Toast.makeText(getActivity(), "Unable to load the videos.Please try again later.", Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Rows recycle convertView and set all three fields every time, so a reused row never keeps
	 * the previous video's text or image.
	 */
	private class VideoAdapter extends ArrayAdapter<AudioLaunchModelClass> {

		VideoAdapter(Context context, List<AudioLaunchModelClass> videos) {
			// Resource 0 is never inflated, because getView builds its own rows.
			super(context, 0, videos);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.hlinflatinglayout, parent, false);
			}
			AudioLaunchModelClass video = getItem(position);
			((TextView) convertView.findViewById(R.id.newstitle)).setText(video.GetTitle());
			((TextView) convertView.findViewById(R.id.newscourtesy)).setText(video.GetPublishedtime());
			((CustomNetworkImageLoader) convertView.findViewById(R.id.newsimgview)).setImageUrl(video.GetThumbnail(),
					ImageCacheManager.getInstance().getImageLoader());
			return convertView;
		}
	}
}

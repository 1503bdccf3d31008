/*
 * Turns JSON response strings into lists of model objects for the trailer, audio-launch, news,
 * contest, gallery and music screens. Each parser parses the whole string, walks one named array
 * and copies fields into a new model per entry, adding them in array order. Every parser returns
 * null instead of a partial list when any JSONException is thrown. Some parsers also write shared
 * static fields (AudiolaunchFragment.pagetoken, MusicPlayer.url), so callers should read those
 * only after parsing.
 */
package com.quavivo.legendofficial.legend;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelperClass {
	/**
	 * Expects a top-level object with an "items" array whose entries each hold a "snippet" object.
	 * A missing "snippet" throws and the method returns null. Missing optional snippet keys become
	 * empty strings.
	 */
	public static ArrayList<TrailersModelClass> parsetrailers(String result)
	{
		ArrayList<TrailersModelClass> locallist=new ArrayList<TrailersModelClass>();
		try
		{
			JSONObject jobj=new JSONObject(result);
			// The next-page token goes into a static field, and it is reset to null when absent so
			// the token of an earlier response never survives.
			if(jobj.has("nextPageToken"))
			{
				AudiolaunchFragment.pagetoken=jobj.getString("nextPageToken");
			}
			else
			{
				AudiolaunchFragment.pagetoken=null;
			}
			// A missing "items" key throws and the method returns null, while an empty array
			// returns an empty list.
			JSONArray itemarray=jobj.getJSONArray("items");
			for(int i=0;i<itemarray.length();i++)
			{
				TrailersModelClass modelobj=new TrailersModelClass();
				JSONObject childobj=itemarray.getJSONObject(i);
				JSONObject snippetobj=childobj.getJSONObject("snippet");
				if(snippetobj.has("publishedAt"))
				{
					modelobj.SetPublishedtime(snippetobj.getString("publishedAt"));
				}
				else
				{
					modelobj.SetPublishedtime("");
				}
				if(snippetobj.has("title"))
				{
					modelobj.SetTitle(snippetobj.getString("title"));
				}
				else
				{
					modelobj.SetTitle("");
				}
				if(snippetobj.has("thumbnails"))
				{
					JSONObject thumnailobj=snippetobj.getJSONObject("thumbnails");
					// Only the "high" thumbnail is read, so a "thumbnails" object without "high"
					// or "url" aborts the whole parse.
					JSONObject highresobj=thumnailobj.getJSONObject("high");
					modelobj.SetThumbnail(highresobj.getString("url"));
				}
				else
				{
					modelobj.SetThumbnail("");
				}
				if(snippetobj.has("resourceId"))
				{
					JSONObject resourceidobj=snippetobj.getJSONObject("resourceId");
					Log.d("Videoid", resourceidobj.getString("videoId"));
					// videoId is required once resourceId exists, and getString throws if it is
					// missing.
					modelobj.SetVideoID(resourceidobj.getString("videoId"));
				}
				else
				{
					modelobj.SetVideoID("");
				}
				locallist.add(modelobj);
			}
		
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Discards entries already added, so callers see null on failure and never a partial
			// list.
			locallist=null;
		}
		return locallist;
	}
	/**
	 * Same walk as parsetrailers but fills AudioLaunchModelClass, and it writes the same static
	 * token, so the last parser run decides its value.
	 */
	public static ArrayList<AudioLaunchModelClass> parseaudiolaunch(String result)
	{
		ArrayList<AudioLaunchModelClass> locallist=new ArrayList<AudioLaunchModelClass>();
		try
		{
			JSONObject jobj=new JSONObject(result);
			if(jobj.has("nextPageToken"))
			{
				AudiolaunchFragment.pagetoken=jobj.getString("nextPageToken");
			}
			else
			{
				AudiolaunchFragment.pagetoken=null;
			}
			JSONArray itemarray=jobj.getJSONArray("items");
			for(int i=0;i<itemarray.length();i++)
			{
				AudioLaunchModelClass modelobj=new AudioLaunchModelClass();
				JSONObject childobj=itemarray.getJSONObject(i);
				JSONObject snippetobj=childobj.getJSONObject("snippet");
				if(snippetobj.has("publishedAt"))
				{
					modelobj.SetPublishedtime(snippetobj.getString("publishedAt"));
				}
				else
				{
					modelobj.SetPublishedtime("");
				}
				if(snippetobj.has("title"))
				{
					modelobj.SetTitle(snippetobj.getString("title"));
				}
				else
				{
					modelobj.SetTitle("");
				}
				if(snippetobj.has("thumbnails"))
				{
					JSONObject thumnailobj=snippetobj.getJSONObject("thumbnails");
					JSONObject highresobj=thumnailobj.getJSONObject("high");
					modelobj.SetThumbnail(highresobj.getString("url"));
				}
				else
				{
					modelobj.SetThumbnail("");
				}
				if(snippetobj.has("resourceId"))
				{
					JSONObject resourceidobj=snippetobj.getJSONObject("resourceId");
					Log.d("Videoid", resourceidobj.getString("videoId"));
					modelobj.SetVideoID(resourceidobj.getString("videoId"));
				}
				else
				{
					modelobj.SetVideoID("");
				}
				locallist.add(modelobj);
			}
		
		} catch (JSONException e)
		{
			e.printStackTrace();
			locallist=null;
		}
		return locallist;
	}
	/**
	 * Reads the "news_details" array. Each of the five fields defaults to an empty string, and
	 * there is no paging token.
	 */
	public static ArrayList<NewsModelClass> parseNews(String result)
	{
		ArrayList<NewsModelClass> locallist=new ArrayList<NewsModelClass>();
		try
		{
			JSONObject jobj=new JSONObject(result);
			JSONArray array=jobj.getJSONArray("news_details");
			for(int i=0;i<array.length();i++)
			{
				JSONObject childobj=array.getJSONObject(i);
				NewsModelClass modelobj=new NewsModelClass();
				if(childobj.has("news_courtesy"))
				{
					modelobj.SetNewsCourtesy(childobj.getString("news_courtesy"));
				}
				else
				{
					modelobj.SetNewsCourtesy("");
				}
				if(childobj.has("news_title"))
				{
					modelobj.SetNewsTitle(childobj.getString("news_title"));
				}
				else
				{
					modelobj.SetNewsTitle("");
				}
				if(childobj.has("news_link"))
				{
					modelobj.SetNewsLink(childobj.getString("news_link"));
				}
				else
				{
					modelobj.SetNewsLink("");
				}
				if(childobj.has("news_date"))
				{
					modelobj.SetNewsDate(childobj.getString("news_date"));
				}
				else
				{
					modelobj.SetNewsDate("");
				}
				if(childobj.has("news_image"))
				{
					modelobj.SetNewsImage(childobj.getString("news_image"));
				}
				else
				{
					modelobj.SetNewsImage("");
				}
				locallist.add(modelobj);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			locallist=null;
		}
		return locallist;
	}
	/**
	 * Parses "contest_question". Missing fields default to empty strings.
	 */
	public static ArrayList<ContestModelClass> parseContest(String result)
	{
		ArrayList<ContestModelClass> locallist=new ArrayList<ContestModelClass>();
		try
		{
			JSONObject jobj=new JSONObject(result);
			// Android's getString coerces non-string values such as a numeric "id" to text, so
			// every model field holds a string.
			JSONArray array=jobj.getJSONArray("contest_question");
			for(int i=0;i<array.length();i++)
			{
				JSONObject childobj=array.getJSONObject(i);
				ContestModelClass modelobj=new ContestModelClass();
				if(childobj.has("question"))
				{
					modelobj.SetContestQuestion(childobj.getString("question"));
				}
				else
				{
					modelobj.SetContestQuestion("");
				}
				if(childobj.has("id"))
				{
					modelobj.SetContestid(childobj.getString("id"));
				}
				else
				{
					modelobj.SetContestid("");
				}
				if(childobj.has("date"))
				{
					modelobj.SetContestdate(childobj.getString("date"));
				}
				else
				{
					modelobj.SetContestdate("");
				}
				if(childobj.has("option1"))
				{
					modelobj.SetOption1(childobj.getString("option1"));
				}
				else
				{
					modelobj.SetOption1("");
				}
				if(childobj.has("option2"))
				{
					modelobj.SetOption2(childobj.getString("option2"));
				}
				else
				{
					modelobj.SetOption2("");
				}
				if(childobj.has("option3"))
				{
					modelobj.SetOption3(childobj.getString("option3"));
				}
				else
				{
					modelobj.SetOption3("");
				}
				if(childobj.has("option4"))
				{
					modelobj.SetOption4(childobj.getString("option4"));
				}
				else
				{
					modelobj.SetOption4("");
				}
				locallist.add(modelobj);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			locallist=null;
		}
		return locallist;
	}
	/**
	 * Has no has() checks, so an entry missing "image_name" or "image_url" makes the whole method
	 * return null.
	 */
	public static ArrayList<GalleryModelClass> parsegallery(String result)
	{
		ArrayList<GalleryModelClass> locallist=new ArrayList<GalleryModelClass>();
		try
		{
			JSONObject jobj=new JSONObject(result);
			JSONArray jsonArray=jobj.getJSONArray("gallery_data");
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject childobj=jsonArray.getJSONObject(i);
				GalleryModelClass modelclass=new GalleryModelClass();
				modelclass.SetImageName(childobj.getString("image_name"));
				modelclass.SetImageUrl(childobj.getString("image_url"));
				locallist.add(modelclass);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			locallist=null;
		}
		return locallist;
	}
	public static ArrayList<MusicModelClass> parsemusic(String result)
	{
		ArrayList<MusicModelClass> locallist=new ArrayList<MusicModelClass>();
		try
		{
			JSONObject jobj=new JSONObject(result);
			// The song URL is stored before the list is built, so it stays updated even if a later
			// entry fails and null is returned.
			MusicPlayer.url=jobj.getString("song_url");
			JSONObject songdetails=jobj.getJSONObject("song_details");
			JSONArray jsonArray=songdetails.getJSONArray("songs_list");
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject childobj=jsonArray.getJSONObject(i);
				MusicModelClass modelclass=new MusicModelClass();
				modelclass.SetSongName(childobj.getString("song_name"));
				// getInt also accepts numeric strings. Entries are logged under keys such as
				// "Duration0", "Duration1".
				modelclass.SetSongduration(childobj.getInt("song_duration"));
				Log.d("Duration"+i,String.valueOf( childobj.getInt("song_duration")));
				locallist.add(modelclass);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			locallist=null;
		}
		return locallist;
	}
}

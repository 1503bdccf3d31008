/*
 * Feeds hand-written JSON strings to JsonHelperClass's parsers and checks what each returns and
 * which statics it sets. The inputs use single quotes, which every successful case shows the
 * parser accepts. Each parser is given a full item, an item whose missing optional fields must
 * come back as empty strings, and inputs it must reject by returning null.
 */
package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperClassTest {

	@Test
	public void videoParsersFillMissingFieldsAndTrackThePageToken() {
		// The second item, with an empty snippet, checks that every missing field becomes an empty
		// string instead of failing the page.
		String page = "{'nextPageToken':'CAUQAA','items':[{'snippet':{'title':'Teaser','publishedAt':'2014-01-01',"
				+ "'thumbnails':{'high':{'url':'http://x/t.jpg'}},'resourceId':{'videoId':'v1'}}},{'snippet':{}}]}";
		ArrayList<AudioLaunchModelClass> videos = JsonHelperClass.parseaudiolaunch(page);
		// Parsing sets AudiolaunchFragment's static token as a side effect, so the order of these
		// calls matters.
		assertEquals("CAUQAA", AudiolaunchFragment.pagetoken);
		assertEquals("Teaser", videos.get(0).GetTitle());
		assertEquals("2014-01-01", videos.get(0).GetPublishedtime());
		assertEquals("http://x/t.jpg", videos.get(0).GetThumbnail());
		assertEquals("v1", videos.get(0).GetVideoID());
		assertEquals("", videos.get(1).GetTitle());
		assertEquals("", videos.get(1).GetPublishedtime());
		assertEquals("", videos.get(1).GetThumbnail());
		assertEquals("", videos.get(1).GetVideoID());

		ArrayList<TrailersModelClass> trailers = JsonHelperClass.parsetrailers("{'items':[{'snippet':{'title':'Song'}}]}");
		// parsetrailers overwrites the same token too, clearing it when its input has no
		// nextPageToken.
		assertNull(AudiolaunchFragment.pagetoken);
		assertEquals("Song", trailers.get(0).GetTitle());
		assertEquals("", trailers.get(0).GetVideoID());

		// A thumbnails object without its inner entry, or a resourceId without videoId, makes the
		// whole result null, whereas a snippet lacking those objects entirely gives empty strings.
		assertNull(JsonHelperClass.parseaudiolaunch("{'items':[{'snippet':{'thumbnails':{}}}]}"));
		assertNull(JsonHelperClass.parsetrailers("{'items':[{'snippet':{'resourceId':{}}}]}"));
		// Without an items array the result is null, yet the token is still taken from the same
		// response.
		assertNull(JsonHelperClass.parseaudiolaunch("{'nextPageToken':'T2'}"));
		assertEquals("T2", AudiolaunchFragment.pagetoken);
		// Malformed text gives null rather than an exception.
		assertNull(JsonHelperClass.parsetrailers("not json"));
	}

	@Test
	public void listParsersDefaultOptionalFieldsAndRejectMalformedInput() {
		NewsModelClass news = JsonHelperClass.parseNews("{'news_details':[{'news_title':'Premiere'}]}").get(0);
		assertEquals("Premiere", news.GetNewsTitle());
		assertEquals("", news.GetNewsLink() + news.GetNewsImage() + news.GetNewsDate() + news.GetNewsCourtesy());
		// A wrong top-level key gives null.
		assertNull(JsonHelperClass.parseNews("{'news':[]}"));

		ContestModelClass contest = JsonHelperClass.parseContest(
				"{'contest_question':[{'id':'4','question':'Who?','option2':'B'}]}").get(0);
		assertEquals("4", contest.GetContestid());
		assertEquals("Who?", contest.GetContestQuestion());
		assertEquals("B", contest.GetContesto2());
		// Concatenating the optional fields checks that all of them are empty in one assertion.
		assertEquals("", contest.GetContesto1() + contest.GetContesto3() + contest.GetContesto4() + contest.GetContestdate());
		// A top-level array instead of an object gives null.
		assertNull(JsonHelperClass.parseContest("[]"));

		GalleryModelClass image = JsonHelperClass.parsegallery(
				"{'gallery_data':[{'image_name':'a','image_url':'http://x/a.png'}]}").get(0);
		assertEquals("a", image.GetImageName());
		assertEquals("http://x/a.png", image.GetImageUrl());
		// image_url is required, since without it the whole list is null, while an empty
		// gallery_data array gives an empty list, not null.
		assertNull(JsonHelperClass.parsegallery("{'gallery_data':[{'image_name':'a'}]}"));
		assertEquals(0, JsonHelperClass.parsegallery("{'gallery_data':[]}").size());
	}

	@Test
	public void musicParserSetsTheStreamUrlFirst() {
		ArrayList<MusicModelClass> songs = JsonHelperClass.parsemusic(
				"{'song_url':'http://m/s.mp3','song_details':{'songs_list':[{'song_name':'One','song_duration':'245'}]}}");
		// song_url goes into MusicPlayer's static url before the songs are read.
		assertEquals("http://m/s.mp3", MusicPlayer.url);
		assertEquals("One", songs.get(0).GetSongName());
		// The duration arrives as the string 245 and is returned as the int 245.
		assertEquals(245, songs.get(0).GetSongduration());

		// A song without a duration makes the result null, but the url already set stays.
		assertNull(JsonHelperClass.parsemusic("{'song_url':'http://m/t.mp3','song_details':{'songs_list':[{'song_name':'x'}]}}"));
		assertEquals("http://m/t.mp3", MusicPlayer.url);
		// Without song_url the result is null too, even for an empty song list.
		assertNull(JsonHelperClass.parsemusic("{'song_details':{'songs_list':[]}}"));
	}
}

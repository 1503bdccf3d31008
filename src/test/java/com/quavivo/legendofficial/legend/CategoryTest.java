/*
 * Robolectric tests of the category screen. Each test opens Activity2 with the same extras the
 * home screen sends, drains the main looper, and inspects the fragment found by its category tag.
 * Between them they check the fragment type and title per tab, hiding and reuse on tab switches,
 * video paging and both ways a video opens, and the social media pages. openCategory and tap are
 * shared with ListsTest, and Backend.start runs first because the fragments fetch from the stub
 * server.
 */
package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	static Activity2 openCategory(int selected, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity2.class).putExtra("Catname", name)
				.putExtra("SelectedCat", selected);
		// setup takes the activity through create, start, resume and visible, so the tab's
		// fragment has been added; idling then runs work posted meanwhile.
		Activity2 activity = Robolectric.buildActivity(Activity2.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void eachCategoryOpensAndSwitchingHidesTheOneLeft() throws Exception {
		Class<?>[] fragments = { AudiolaunchFragment.class, SocialMediaFragment.class, HighLightsFragment.class,
				GalleryFragment.class, MusicPlayer.class, ContestFragment.class };
		for (int i = 0; i < fragments.length; i++) {
			// Passing the category's own name as Catname makes the title check hold whether
			// Catname or the tab text set it.
			Activity2 activity = openCategory(i, Activity2.CATEGORIES[i]);
			Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(Activity2.CATEGORIES[i]);
			assertTrue(fragments[i].isInstance(shown));
			assertTrue(shown.isVisible());
			assertEquals(Activity2.CATEGORIES[i], activity.getSupportActionBar().getTitle());
			activity.finish();
		}

		// Starting on Music and switching to Videos exercises the hide path on a fragment that was
		// added first.
		Activity2 activity = openCategory(4, "Music");
		Fragment music = activity.getSupportFragmentManager().findFragmentByTag("Music");
		activity.getSupportActionBar().setSelectedNavigationItem(0);
		// The tab switch hides one fragment and shows the other in one transaction, which this
		// idle lets run.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment videos = activity.getSupportFragmentManager().findFragmentByTag("Videos");
		assertTrue(music.isHidden());
		assertTrue(videos.isVisible());
		assertEquals("Videos", activity.getSupportActionBar().getTitle());

		activity.getSupportActionBar().setSelectedNavigationItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(videos.isHidden());
		assertFalse(music.isHidden());
		// The same instance comes back: returning to a tab shows its hidden fragment instead of
		// adding a new one.
		assertTrue(music == activity.getSupportFragmentManager().findFragmentByTag("Music"));
	}

	/** Taps row position and returns the activity it starts, if any. */
	static Intent tap(android.widget.ListView list, int position) {
		// getView builds a fresh row to pass as the clicked view, and the position is also given
		// as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// null when the tap started no activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void videosPageThroughThePlaylistAndOpenInYouTube() throws Exception {
		Activity2 activity = openCategory(0, "Videos");
		final AudiolaunchFragment videos = (AudiolaunchFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("Videos");
		// The stub's playlist holds 12 videos over two pages, as the counts below show; this waits
		// for the first ten.
		Backend.waitFor(() -> videos.videolist.size() >= 10);
		View row = videos.listview.getAdapter().getView(0, null, videos.listview);
		assertEquals("Video 01", ((TextView) row.findViewById(R.id.newstitle)).getText().toString());
		// The publish time is shown as the raw string from the response.
		assertEquals("2014-03-01T10:00:00.000Z", ((TextView) row.findViewById(R.id.newscourtesy)).getText().toString());
		assertEquals("http://www.backend.example/app/images/still.png",
				((CustomNetworkImageLoader) row.findViewById(R.id.newsimgview)).getImageURL());

		// Selecting row 9 brings the last loaded row into view, so onScroll requests the second
		// page with the token the first page left.
		videos.listview.setSelection(9);
		Backend.waitFor(() -> videos.videolist.size() == 12 && !videos.isLoading);
		// The last page has no next token, so parsing it cleared pagetoken.
		assertNull(AudiolaunchFragment.pagetoken);
		// At the end again with no token, no request starts and the list stays at 12.
		videos.listview.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(videos.isLoading);
		assertEquals(12, videos.videolist.size());

		// Without the YouTube package the web watch address is opened.
		assertEquals("https://www.youtube.com/watch?v=vid12", tap(videos.listview, 11).getDataString());
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		// Registering the package makes Utils.isAppInstalled return true, so the app scheme is
		// used instead.
		shadowOf(activity.getPackageManager()).installPackage(youtube);
		assertEquals("vnd.youtube:vid01", tap(videos.listview, 0).getDataString());
	}

	@Test
	public void socialMediaShowsFacebookAndTwitterPages() {
		Activity2 activity = openCategory(1, "Social Media");
		SocialMediaFragment social = (SocialMediaFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("Social Media");
		assertEquals(2, social.pager.getAdapter().getCount());
		assertEquals("Facebook", social.pager.getAdapter().getPageTitle(0));
		assertEquals("Twitter", social.pager.getAdapter().getPageTitle(1));
		assertTrue(social.indicator.isShown());

		FacebookFragment facebook = social.fbfrag;
		assertEquals("https://touch.facebook.com/ExampleFilmPage", shadowOf(facebook.fbWebView).getLastLoadedUrl());
		// Calling the recorded chrome client with progress 100 mimics a finished load, after which
		// the progress bar must be invisible.
		shadowOf(facebook.fbWebView).getWebChromeClient().onProgressChanged(facebook.fbWebView, 100);
		assertEquals(View.INVISIBLE, facebook.pbar.getVisibility());
		assertEquals("https://mobile.twitter.com/ExampleFilmPage",
				shadowOf(social.twitterfrag.twitterWebView).getLastLoadedUrl());

		// With nothing resolving the app intent the like button opens the web page; once a
		// ResolveInfo is registered for that intent, the app intent is started instead.
		facebook.likepage.performClick();
		assertEquals("https://www.facebook.com/pages/YOUR_FACEBOOK_PAGE_ID",
				shadowOf(activity).getNextStartedActivity().getDataString());
		Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
		facebook.likepage.performClick();
		assertEquals(app.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
	}
}

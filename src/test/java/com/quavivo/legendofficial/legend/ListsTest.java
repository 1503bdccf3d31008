/*
 * Robolectric tests of the Print Media, Gallery and Contest categories, at tab positions 2, 3 and
 * 5, against the stub server. Each test opens Activity2 through CategoryTest's helpers, waits with
 * Backend.waitFor for a fragment field to fill, and then checks rows, dialogs, toasts and the
 * bodies the stub logged. Two tests change the environment and restore it in finally blocks: one
 * stops the server, the other puts a directory where the contest log belongs. Connectivity is
 * switched off through the shadow ConnectivityManager to check that lists survive recreation but
 * are not fetched without a network.
 */
package com.quavivo.legendofficial.legend;

import static com.quavivo.legendofficial.legend.CategoryTest.openCategory;
import static com.quavivo.legendofficial.legend.CategoryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * The toast each of the three fragments is expected to show when no network is active.
	 */
	static final String NO_NET = "Please check your internet connection and try again.";

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void printMediaListsNewsAndOpensAnArticle() throws Exception {
		final HighLightsFragment news = (HighLightsFragment) openCategory(2, "Print Media").getSupportFragmentManager()
				.findFragmentByTag("Print Media");
		// newslist stays null until the response has been parsed, so a non-null value marks the
		// load as done.
		Backend.waitFor(() -> news.newslist != null);
		View row = news.listview.getAdapter().getView(2, null, news.listview);
		assertEquals("Audio launch on Friday", ((TextView) row.findViewById(R.id.newstitle)).getText().toString());
		// The courtesy line joins the source and the date with a space and a comma.
		assertEquals("City Times ,28-03-2014", ((TextView) row.findViewById(R.id.newscourtesy)).getText().toString());
		assertEquals("http://www.appstudio.example/legendapp/images/news.png",
				((CustomNetworkImageLoader) row.findViewById(R.id.newsimgview)).getImageURL());

		tap(news.listview, 2); // row 0 is the fading header
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The article opens in a dialog whose WebView loads the item's link.
		assertEquals("http://www.appstudio.example/legendapp/audio.html",
				shadowOf((android.webkit.WebView) dialog.findViewById(R.id.newswebview)).getLastLoadedUrl());
		dialog.findViewById(R.id.newsclosebutton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void galleryPagesImagesAndSavesTheShownOne() throws Exception {
		final Activity2 activity = openCategory(3, "Gallery");
		final GalleryFragment gallery = (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag("Gallery");
		// The pager gets its adapter only after the gallery list has arrived.
		Backend.waitFor(() -> gallery.viewpager.getAdapter() != null);
		// The stub's gallery holds three images.
		assertEquals(3, gallery.viewpager.getAdapter().getCount());
		// Waits until at least one image has reached ImageCacheManager's memory cache.
		Backend.waitFor(() -> ((BitmapLruImageCache) ImageCacheManager.getInstance().mimagecache).size() > 0);
		final Bitmap[] fetched = new Bitmap[1];
		// Fetching the poster directly through the same loader confirms that images load from the
		// stub.
		ImageCacheManager.getInstance().getImage("http://www.backend.example/app/images/poster.png", new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				fetched[0] = response.getBitmap();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		Backend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ImageLoader batches its answers
			return fetched[0] != null;
		});
		// Paging updates GalleryFragment's static mposition, which the Save action reads.
		gallery.viewpager.setCurrentItem(1);
		assertEquals(1, GalleryFragment.mposition);

		// Image 1 should be saved as still.png, the last path segment of its url.
		File saved = new File(GalleryFragment.mSubFolderPath, "still.png");
		RoboMenu menu = new RoboMenu(activity);
		// Building the menu through the panel call reaches onCreateOptionsMenu, and Save is
		// present because the gallery tab is selected.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals("Save", menu.getItem(0).getTitle());
		// Selecting Save starts the download; the toast appears only after OnFinishLoading runs.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Image saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);

		// Item 2 names an image the stub does not have, so the download yields no bitmap, the
		// failure toast appears and no file is written.
		gallery.viewpager.setCurrentItem(2);
		// Reset so waitFor sees only the toast from this second save.
		ShadowToast.reset();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Unable to save the image.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(GalleryFragment.mSubFolderPath, "missing.png").exists());
	}

	private static Dialog openContest(final ContestFragment contest, int row) throws Exception {
		// contestlist stays null until the questions have loaded.
		Backend.waitFor(() -> contest.contestlist != null);
		tap(contest.listview, row);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void contestAnswerIsSubmittedWithOneOptionAndACity() throws Exception {
		// Seeds the push id and the user id that the answer body carries as contest_gid and
		// contest_eid.
		RuntimeEnvironment.getApplication().getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE).edit()
				.putString("GCM_REG_ID", "reg-7").commit();
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userid", "fan@example.com").commit();
		final ContestFragment contest = (ContestFragment) openCategory(5, "Contest").getSupportFragmentManager()
				.findFragmentByTag("Contest");
		Dialog dialog = openContest(contest, 2);
		assertEquals("2) Where was the film shot?", ((TextView) dialog.findViewById(R.id.contestques)).getText().toString());
		RadioButton[] options = { (RadioButton) dialog.findViewById(R.id.o1), (RadioButton) dialog.findViewById(R.id.o2),
				(RadioButton) dialog.findViewById(R.id.o3), (RadioButton) dialog.findViewById(R.id.o4) };
		assertEquals("Kashmir", options[3].getText().toString());

		// The log persists across tests, so earlier posts are counted and the check below concerns
		// this test's post alone.
		final int before = Backend.posts("contest_ans").size();
		EditText city = (EditText) dialog.findViewById(R.id.contestlocation);
		city.setText("Pune");
		// The first submit has a city but no option, the second an option but no city; neither may
		// post or show a toast, as checked after the wait.
		dialog.findViewById(R.id.contestsubmit).performClick();
		options[1].performClick();
		city.setText("");
		dialog.findViewById(R.id.contestsubmit).performClick();
		// Gives any request started by mistake time to reach the stub before the check that
		// nothing was shown.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// The options act as one group: checking the third unchecks the second.
		options[2].performClick();
		assertFalse(options[1].isChecked());
		assertTrue(options[2].isChecked());
		// The city includes escaped non-ASCII characters, which the assertion below expects to
		// reach the server unchanged.
		city.setText("Pune \u092a\u0941\u0923\u0947");
		// Two quick submits must still post only once, as the count of before + 1 shows.
		dialog.findViewById(R.id.contestsubmit).performClick();
		dialog.findViewById(R.id.contestsubmit).performClick();
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your answer has been successfully submitted.", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertEquals(before + 1, Backend.posts("contest_ans").size());
		// The chosen option's text, Goa, is sent as the answer, together with question id 2 and
		// the two seeded ids.
		assertEquals("{\"contest_id\":\"2\",\"contest_a\":\"Goa\",\"contest_eid\":\"fan@example.com\","
				+ "\"contest_gid\":\"reg-7\",\"contest_location\":\"Pune \u092a\u0941\u0923\u0947\"}",
				Backend.posts("contest_ans").get(before));
	}

	@Test
	public void refusedContestAnswerShowsTheFailure() throws Exception {
		File log = new File(Backend.DATA, "contest_ans.log");
		File kept = new File(Backend.DATA, "contest_ans.kept");
		// Moving the log aside and putting a directory in its place makes the stub fail to record
		// the answer and refuse it; the finally block restores the log for later tests.
		log.renameTo(kept);
		assertTrue(log.mkdir());
		try {
			Dialog dialog = openContest((ContestFragment) openCategory(5, "Contest").getSupportFragmentManager()
					.findFragmentByTag("Contest"), 1);
			dialog.findViewById(R.id.o1).performClick();
			((EditText) dialog.findViewById(R.id.contestlocation)).setText("Vizag");
			dialog.findViewById(R.id.contestsubmit).performClick();
			Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Failed to submit the answer.", ShadowToast.getTextOfLatestToast());
		} finally {
			log.delete();
			kept.renameTo(log);
		}
	}

	@Test
	public void fetchesThatFailOrAreLeftEndQuietly() throws Exception {
		int[] categories = { 2, 3, 5 }, bars = { R.id.highlightspbar, R.id.gallerypbar, R.id.contestprogress };
		CountDownLatch gate = new CountDownLatch(1);
		// A task blocked on the latch holds AsyncTask's serial executor, which runs one task at a
		// time.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			for (int category : categories) { // each fetch waits behind the gate, and is left
				// The activity goes through pause, stop and destroy while its fetch is still
				// queued, so the result returns to a fragment that is gone; the test passes if
				// that ends without an exception.
				Robolectric.buildActivity(Activity2.class, new Intent().putExtra("SelectedCat", category)).setup().pause()
						.stop().destroy();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Opening the gate in finally keeps the executor from staying blocked if building an
			// activity throws.
			gate.countDown();
		}
		// Gives the released fetches time to run and post their results, which the idle then
		// delivers.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		// With the server down every fetch fails, and each category's progress bar must still end
		// GONE.
		Backend.stop();
		try {
			for (int i = 0; i < 3; i++) {
				final View bar = openCategory(categories[i], Activity2.CATEGORIES[categories[i]]).findViewById(bars[i]);
				Backend.waitFor(() -> bar.getVisibility() == View.GONE);
			}
			assertEquals("Unable to load the videos.Please try again later.", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarting in finally leaves the server up for the tests that follow.
			Backend.start();
		}
	}

	/** The list that category 2, 3 or 5 shows, or null while it has none. */
	private static Object list(Activity2 activity, int category) {
		Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(Activity2.CATEGORIES[category]);
		// Each category marks loaded data in a different field: the news list, the pager's adapter
		// or the contest list.
		return category == 2 ? ((HighLightsFragment) shown).newslist
				: category == 3 ? ((GalleryFragment) shown).viewpager.getAdapter() : ((ContestFragment) shown).contestlist;
	}

	@Test
	public void listsSurviveRecreationAndNeedAConnection() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		ShadowConnectivityManager connectivity = shadowOf(manager);
		for (final int category : new int[] { 2, 3, 5 }) {
			final ActivityController<Activity2> controller = Robolectric.buildActivity(Activity2.class,
					new Intent().putExtra("SelectedCat", category)).setup();
			// Loads with the network on first, so the data exists before recreation.
			Backend.waitFor(() -> list(controller.get(), category) != null);
			// With the network off during recreate, a list that is still there and no no-network
			// toast show that the fragment kept its data instead of fetching again.
			connectivity.setActiveNetworkInfo(null);
			controller.recreate();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(list(controller.get(), category));
			assertNull(ShadowToast.getTextOfLatestToast());
			// Restores the network before the next category.
			connectivity.setActiveNetworkInfo(network);
		}

		// Fresh screens opened without a network must show the toast and leave their list null.
		connectivity.setActiveNetworkInfo(null);
		for (int category : new int[] { 2, 3, 5 }) {
			ShadowToast.reset();
			Activity2 activity = openCategory(category, Activity2.CATEGORIES[category]);
			// Leaves time for the background work to post its toast before the looper is idled.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
			assertNull(list(activity, category));
		}
	}
}

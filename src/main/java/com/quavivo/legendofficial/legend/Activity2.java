/*
 * Everything here is driven by tab selection. Adding the tab chosen in onCreate selects it, and
 * onTabSelected then finds or creates the fragment tagged with that category's name and rebuilds
 * the options menu, so onCreateOptionsMenu sees the new index. The selected index is kept across
 * recreation under the same SelectedCat key the intent uses. Saving runs in two steps:
 * onOptionsItemSelected starts a download, and OnFinishLoading later writes its result.
 */
package com.quavivo.legendofficial.legend;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Category screen: shows the fragment of SelectedCat under the title Catname. The action bar tabs
 * switch category; the fragment left is hidden, not removed, and each one is added once. On the
 * gallery a Save action downloads the image shown into the Legend folder.
 */
public class Activity2 extends SherlockFragmentActivity implements ActionBar.TabListener,
		DownloadnSaveWorkerClass.OnFinishDownloading {
	/**
	 * Each name's index is both its tab position and the case in newCategoryFragment that builds
	 * its fragment, and the name itself is the fragment's tag, so this array and that switch must
	 * change together.
	 */
	static final String[] CATEGORIES = { "Videos", "Social Media", "Print Media", "Gallery", "Music", "Contest" };
	/**
	 * Position of the gallery tab; both the menu and the fragment switch test against it.
	 */
	static final int GALLERY = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored state wins over the intent, so after recreation the tab last shown comes
		// back; with neither an extra nor a saved value, tab 0 opens.
		int selected = savedInstanceState == null ? getIntent().getIntExtra("SelectedCat", 0)
				: savedInstanceState.getInt("SelectedCat");
		ActionBar actionbar = getSupportActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < CATEGORIES.length; i++) {
			// Passing i == selected selects that tab as it is added, which runs onTabSelected and
			// adds its fragment.
			actionbar.addTab(actionbar.newTab().setText(CATEGORIES[i]).setTabListener(this), i == selected);
		}
		// Runs after the tabs are added, so Catname replaces the title onTabSelected took from the
		// tab text; on recreation the tab's text stays.
		if (savedInstanceState == null) {
			actionbar.setTitle(getIntent().getStringExtra("Catname"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the intent's key so onCreate reads both sources the same way.
		outState.putInt("SelectedCat", getSupportActionBar().getSelectedNavigationIndex());
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Fragments are found by tag rather than kept in fields, so after recreation the ones the
		// fragment manager restored are reused instead of added a second time.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(CATEGORIES[tab.getPosition()]);
		if (fragment == null) {
			// First visit: the new fragment goes into the activity's content view, tagged with the
			// category name, in the transaction the tab framework commits.
			ft.add(android.R.id.content, newCategoryFragment(tab.getPosition()), CATEGORIES[tab.getPosition()]);
		} else {
			ft.show(fragment);
		}
		// The title follows the tab, so it replaces the Catname title once the user switches.
		getSupportActionBar().setTitle(tab.getText());
		// Rebuilds the menu so the Save item exists only while the gallery tab is selected.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(CATEGORIES[tab.getPosition()]);
		if (fragment != null) {
			// Hidden rather than removed, so the fragment keeps its views and loaded data for when
			// its tab is chosen again.
			ft.hide(fragment);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Any position above 4 falls to the default and gives the contest fragment.
	 */
	private Fragment newCategoryFragment(int position) {
		switch (position) {
		case 0:
			return new AudiolaunchFragment();
		case 1:
			return new SocialMediaFragment();
		case 2:
			return new HighLightsFragment();
		case GALLERY:
			return new GalleryFragment();
		case 4:
			return new MusicPlayer();
		default:
			return new ContestFragment();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getSupportActionBar().getSelectedNavigationIndex() == GALLERY) {
			menu.add("Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reads the gallery's static list and current position; nothing is downloaded before the
		// list has loaded or when the position is past its end.
		if (GalleryFragment.gallerylist != null && GalleryFragment.mposition < GalleryFragment.gallerylist.size()) {
			// This activity is the listener, so the result arrives in OnFinishLoading.
			new DownloadnSaveWorkerClass(GalleryFragment.gallerylist.get(GalleryFragment.mposition).GetImageUrl(), this)
					.execute();
		}
		return true;
	}

	/**
	 * Writes the downloaded image as a JPEG into the Legend folder; a null bitmap is a failed
	 * download.
	 */
	@Override
	public void OnFinishLoading(Bitmap b, String url) {
		if (b != null) {
			// The name is the url's last path segment: an image url ending in /images/still.png is
			// saved as still.png in GalleryFragment.mSubFolderPath, replacing any earlier file of
			// that name.
			File file = new File(GalleryFragment.mSubFolderPath, Uri.parse(url).getLastPathSegment());
			try {
				FileOutputStream out = new FileOutputStream(file);
				// 100 is the highest JPEG quality; the bytes are JPEG whatever extension the name
				// has.
				b.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				Toast.makeText(this, "Image saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
				// Returning here skips the failure toast below, which a null bitmap and a write
				// error both reach.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(this, "Unable to save the image.", Toast.LENGTH_SHORT).show();
	}
}

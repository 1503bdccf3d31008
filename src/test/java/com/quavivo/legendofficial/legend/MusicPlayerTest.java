package com.quavivo.legendofficial.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayerTest.DeviceMediaPlayer.class)
public class MusicPlayerTest {
	static final int WHITE = 0xFFFFFFFF;

	/** As on a device, onPrepared comes on the thread that made the player, not the one that prepared it. */
	@Implements(MediaPlayer.class)
	public static class DeviceMediaPlayer extends ShadowMediaPlayer {
		@Override
		public void invokePreparedListener() {
			new Handler(Looper.getMainLooper()).post(() -> DeviceMediaPlayer.super.invokePreparedListener());
		}
	}

	ActivityController<Activity2> controller;
	MusicPlayer music;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// As on a device, a call in a state that does not allow it puts the player in its error state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music.example/legendapp/songs/legend.mp3"),
				new ShadowMediaPlayer.MediaInfo(360000, 0));
		controller = Robolectric.buildActivity(Activity2.class, new Intent().putExtra("SelectedCat", 4)).setup();
		music = (MusicPlayer) controller.get().getSupportFragmentManager().findFragmentByTag("Music");
		Backend.waitFor(() -> music.songslist != null);
	}

	private void play() throws Exception {
		music.playbtn.performClick();
		Backend.waitFor(() -> music.mediaPlayer != null && music.mediaPlayer.isPlaying());
	}

	/** The seek lands, then the timer's next pass marks the track of that position. */
	private void assertAt(int position, String title, TextView marked) throws Exception {
		Backend.waitFor(() -> music.mediaPlayer.getCurrentPosition() - position < 1000
				&& music.mediaPlayer.getCurrentPosition() >= position
				&& title.equals(music.SongTitle.getText().toString()) && marked.getCurrentTextColor() == WHITE);
	}

	@After
	public void tearDown() {
		controller.pause();
	}

	@Test
	public void playerPlaysTheSongsAndFollowsThePosition() throws Exception {
		assertEquals(View.VISIBLE, music.musicoptions.getVisibility());
		assertEquals(View.VISIBLE, music.nextbtn.getVisibility());
		assertEquals(View.VISIBLE, music.prevbtn.getVisibility());
		play();
		assertEquals("06:00", music.totaldurationtv.getText().toString());
		assertEquals("Opening", music.SongTitle.getText().toString());

		music.song3.performClick();
		assertAt(121000, "Title Song", music.song3);
		assertEquals(0xFFFFB300, music.song1.getCurrentTextColor());
		music.nextbtn.performClick();
		assertAt(181000, "Folk", music.song4);
		for (int i = 0; i < 5; i++) {
			music.prevbtn.performClick();
		}
		assertAt(1000, "Opening", music.song1);
		for (int i = 0; i < 7; i++) {
			music.nextbtn.performClick();
		}
		assertAt(301000, "Finale", music.song6);

		music.onProgressChanged(music.seekbar, 200000, true);
		assertAt(200000, "Folk", music.song4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Backend.waitFor(() -> "Theme".equals(music.SongTitle.getText().toString()));
		assertEquals(WHITE, music.song5.getCurrentTextColor());
		assertTrue(music.seekbar.getProgress() >= 260000);

		String[] titles = { "Opening", "Duet", "Title Song", "Folk", "Theme", "Finale" };
		for (int slot = 0; slot < 6; slot++) {
			music.onProgressChanged(music.seekbar, 60000 * slot + 1, false);
			assertEquals(titles[slot], music.SongTitle.getText().toString());
			music.onProgressChanged(music.seekbar, 60000 * slot + 60000, false);
			assertEquals(titles[slot], music.SongTitle.getText().toString());
		}

		AsyncTask<?, ?, ?> timer = music.timerasync;
		music.playbtn.performClick();
		assertFalse(music.mediaPlayer.isPlaying());
		Backend.waitFor(() -> timer.getStatus() == AsyncTask.Status.FINISHED);
	}

	private void assertResumesAt(int position) throws Exception {
		play();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(music.mediaPlayer.getCurrentPosition() >= position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(music.mediaPlayer.isPlaying());
	}

	@Test
	public void leavingAndComingBackResumesWhereItWas() throws Exception {
		play();
		music.onProgressChanged(music.seekbar, 200000, true);
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause();
		Backend.waitFor(() -> music.mediaPlayer == null);
		controller.resume();
		assertResumesAt(200000);

		music.onProgressChanged(music.seekbar, 100000, true);
		shadowOf(Looper.getMainLooper()).idle();
		music.playbtn.performClick();
		MediaPlayer left = music.mediaPlayer;
		controller.pause().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
		assertResumesAt(100000);

		controller.get().getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(music.mediaPlayer.isPlaying());
		controller.get().getSupportActionBar().setSelectedNavigationItem(4);
		assertResumesAt(100000);
	}

	private void hideAndShow() {
		controller.get().getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().getSupportActionBar().setSelectedNavigationItem(4);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlayShown() throws Exception {
		Backend.waitFor(() -> shadowOf(music.playbtn.getDrawable()).getCreatedFromResId() == R.drawable.play);
	}

	@Test
	public void playStartsAfterHidingAFailedStreamAndTheEnd() throws Exception {
		hideAndShow();
		play();
		assertAt(0, "Opening", music.song1);

		controller.pause();
		Backend.waitFor(() -> music.mediaPlayer == null);
		controller.resume();
		String song = MusicPlayer.url;
		MusicPlayer.url = "http://music.example/legendapp/songs/gone.mp3";
		ShadowMediaPlayer.addException(DataSource.toDataSource(MusicPlayer.url), new IOException("unreachable"));
		music.playbtn.performClick();
		assertPlayShown();
		MusicPlayer.url = song;
		play();

		music.onProgressChanged(music.seekbar, 200000, true);
		hideAndShow();
		play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
		assertPlayShown();
		music.song3.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		play();
		assertAt(0, "Opening", music.song1);
	}

	@Test
	public void aListThatDoesNotParseShowsNoTracks() throws Exception {
		File list = new File(Backend.DATA, "legendapp/music_copy.php");
		File kept = new File(Backend.DATA, "legendapp/music_copy.kept");
		list.renameTo(kept);
		try {
			MusicPlayer other = (MusicPlayer) Robolectric.buildActivity(Activity2.class,
					new Intent().putExtra("SelectedCat", 4)).setup().get().getSupportFragmentManager().findFragmentByTag("Music");
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.INVISIBLE, other.trackslayout.getVisibility());
		} finally {
			kept.renameTo(list);
		}
	}
}

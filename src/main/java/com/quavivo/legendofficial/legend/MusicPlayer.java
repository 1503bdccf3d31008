/*
 * Plays one audio stream from url and treats its first six minutes as six one-minute track slots,
 * with a track list, play/pause, previous/next buttons and a seek bar showing elapsed and total
 * time. When the view is created, GetSongList downloads the track list in the background and
 * reveals the controls once the list parses, and onResume creates a fresh MediaPlayer. A play
 * press before any successful prepare runs PlayerAsynctask, which sets the source and prepares off
 * the UI thread. onPrepared then starts playback, seeks to any saved position and launches
 * TimerAsync, which polls the position to move the seek bar. onProgressChanged maps that position
 * to the highlighted track, and flags shared by all these paths (InitialStage, isInterupted,
 * IsPaused, prevduration) are set by onPause, onHiddenChanged and the completion listener.
 */
package com.quavivo.legendofficial.legend;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class MusicPlayer extends Fragment implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

	ImageButton playbtn, prevbtn, nextbtn;
	TextView SongTitle;
	TextView song1, song2, song3, song4, song5, song6;
	RelativeLayout musicoptions;
	/**
	 * Tells the play button which branch to take: false means the next press starts or resumes
	 * playback, true means it pauses.
	 */
	private boolean isPlaying = false;
	/**
	 * True until PlayerAsynctask prepares successfully. Completion and onPause set it back to
	 * true, so the next play press prepares again instead of calling start().
	 */
	private boolean InitialStage = true;
	/**
	 * Data source handed to PlayerAsynctask on every prepare.
	 */
	public static String url;
	MediaPlayer mediaPlayer;
	ProgressBar pbar;
	RelativeLayout trackslayout;
	/**
	 * Parsed track list, null until GetSongList finishes. Every index used below (0 to 5 and
	 * mcurrent) is read from it.
	 */
	ArrayList<MusicModelClass> songslist;
	TimerAsync timerasync;
	Runnable progressrunnable;
	/**
	 * Stop flag for the TimerAsync loop, written from the UI thread and read on the timer's
	 * background thread.
	 */
	boolean isInterupted = false;
	TextView rundurationtv, totaldurationtv;
	Handler runtimehandler;
	SeekBar seekbar;
	/**
	 * Shared by the play branch, which uses them for the "06:00" total, and by TimerAsync, which
	 * overwrites them with the running position.
	 */
	int seconds, minutes;
	String msec, mmin;
	/**
	 * Position in milliseconds saved by onPause or hiding; onPrepared seeks back to it when it is
	 * not zero.
	 */
	int prevduration;
	/**
	 * Once true, later prepares no longer reset the selection to the first track.
	 */
	boolean Hasplayed;
	/**
	 * Index of the selected track in songslist, kept between 0 and size - 1 by the next and
	 * previous buttons.
	 */
	int mcurrent = 0;
	/**
	 * Name of the highlighted track. onProgressChanged compares against it so it only recolours
	 * the list when the slot changes.
	 */
	String mcurrentSong;
	/**
	 * Set only by onPause. It makes the next TimerAsync completion release the player.
	 */
	boolean IsPaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater
				.inflate(R.layout.musicplayerlayout, container, false);

		pbar = (ProgressBar) layout.findViewById(R.id.musicpbar);
		playbtn = (ImageButton) layout.findViewById(R.id.playbtn);
		nextbtn = (ImageButton) layout.findViewById(R.id.nextbtn);
		prevbtn = (ImageButton) layout.findViewById(R.id.prevnbtn);
		SongTitle = (TextView) layout.findViewById(R.id.songtitletv);
		musicoptions = (RelativeLayout) layout
				.findViewById(R.id.musicoptionslay);
		trackslayout = (RelativeLayout) layout
				.findViewById(R.id.trackslayout);

		// Stays hidden until GetSongList has a parsed list, so the track views cannot be tapped
		// while songslist is still null.
		trackslayout.setVisibility(View.INVISIBLE);

		song1 = (TextView) layout.findViewById(R.id.song1);
		song2 = (TextView) layout.findViewById(R.id.song2);
		song3 = (TextView) layout.findViewById(R.id.song3);
		song4 = (TextView) layout.findViewById(R.id.song4);
		song5 = (TextView) layout.findViewById(R.id.song5);
		song6 = (TextView) layout.findViewById(R.id.song6);

		song1.setOnClickListener(this);
		song2.setOnClickListener(this);
		song3.setOnClickListener(this);
		song4.setOnClickListener(this);
		song5.setOnClickListener(this);
		song6.setOnClickListener(this);

		playbtn.setOnClickListener(this);
		nextbtn.setOnClickListener(this);
		prevbtn.setOnClickListener(this);

		rundurationtv = (TextView) layout.findViewById(R.id.runningduratv);
		totaldurationtv = (TextView) layout.findViewById(R.id.totalduration);

		seekbar = (SeekBar) layout.findViewById(R.id.musicseekbar);

		// Starts the song list download; the controls become visible in its onPostExecute.
		new GetSongList().execute();

		return layout;
	}

	public void PlayMusic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.song1:
			// Each track tap seeks to the position that GetSongduration gives for that entry, in
			// milliseconds. The tapped row turns white and the other five take the theme colour.
			mcurrent = 0;
			seekbar.setProgress(songslist.get(mcurrent)
					.GetSongduration());
			mediaPlayer.seekTo(songslist.get(mcurrent).GetSongduration());
			song1.setTextColor(getResources().getColor(android.R.color.white));
			song2.setTextColor(getResources().getColor(R.color.apptheme_color));
			song3.setTextColor(getResources().getColor(R.color.apptheme_color));
			song4.setTextColor(getResources().getColor(R.color.apptheme_color));
			song5.setTextColor(getResources().getColor(R.color.apptheme_color));
			song6.setTextColor(getResources().getColor(R.color.apptheme_color));

			break;

		case R.id.song2:

			mcurrent = 1;
			seekbar.setProgress(songslist.get(mcurrent)
					.GetSongduration());
			mediaPlayer.seekTo(songslist.get(mcurrent).GetSongduration());

			song2.setTextColor(getResources().getColor(android.R.color.white));
			song1.setTextColor(getResources().getColor(R.color.apptheme_color));
			song3.setTextColor(getResources().getColor(R.color.apptheme_color));
			song4.setTextColor(getResources().getColor(R.color.apptheme_color));
			song5.setTextColor(getResources().getColor(R.color.apptheme_color));
			song6.setTextColor(getResources().getColor(R.color.apptheme_color));

			break;

		case R.id.song3:
			mcurrent = 2;
			seekbar.setProgress(songslist.get(mcurrent)
					.GetSongduration());
			mediaPlayer.seekTo(songslist.get(mcurrent).GetSongduration());

			song3.setTextColor(getResources().getColor(android.R.color.white));
			song2.setTextColor(getResources().getColor(R.color.apptheme_color));
			song1.setTextColor(getResources().getColor(R.color.apptheme_color));
			song4.setTextColor(getResources().getColor(R.color.apptheme_color));
			song5.setTextColor(getResources().getColor(R.color.apptheme_color));
			song6.setTextColor(getResources().getColor(R.color.apptheme_color));

			break;

		case R.id.song4:
			mcurrent = 3;
			seekbar.setProgress(songslist.get(mcurrent)
					.GetSongduration());
			mediaPlayer.seekTo(songslist.get(mcurrent).GetSongduration());

			song4.setTextColor(getResources().getColor(android.R.color.white));
			song2.setTextColor(getResources().getColor(R.color.apptheme_color));
			song3.setTextColor(getResources().getColor(R.color.apptheme_color));
			song1.setTextColor(getResources().getColor(R.color.apptheme_color));
			song5.setTextColor(getResources().getColor(R.color.apptheme_color));
			song6.setTextColor(getResources().getColor(R.color.apptheme_color));

			break;

		case R.id.song5:
			mcurrent = 4;
			seekbar.setProgress(songslist.get(mcurrent)
					.GetSongduration());
			mediaPlayer.seekTo(songslist.get(mcurrent).GetSongduration());

			song5.setTextColor(getResources().getColor(android.R.color.white));
			song2.setTextColor(getResources().getColor(R.color.apptheme_color));
			song3.setTextColor(getResources().getColor(R.color.apptheme_color));
			song4.setTextColor(getResources().getColor(R.color.apptheme_color));
			song1.setTextColor(getResources().getColor(R.color.apptheme_color));
			song6.setTextColor(getResources().getColor(R.color.apptheme_color));

			break;

		case R.id.song6:
			mcurrent = 5;
			seekbar.setProgress(songslist.get(mcurrent)
					.GetSongduration());
			mediaPlayer.seekTo(songslist.get(mcurrent).GetSongduration());

			song6.setTextColor(getResources().getColor(android.R.color.white));
			song2.setTextColor(getResources().getColor(R.color.apptheme_color));
			song3.setTextColor(getResources().getColor(R.color.apptheme_color));
			song4.setTextColor(getResources().getColor(R.color.apptheme_color));
			song5.setTextColor(getResources().getColor(R.color.apptheme_color));
			song1.setTextColor(getResources().getColor(R.color.apptheme_color));
			break;

		case R.id.nextbtn:
			// Does nothing on the last track. Otherwise it seeks to the next entry's position, and
			// the highlight follows through onProgressChanged once the seek bar listener is
			// registered.
			if (mcurrent < songslist.size() - 1) {

				mcurrent += 1;
				seekbar.setProgress(songslist.get(mcurrent)
						.GetSongduration());
				mediaPlayer.seekTo(songslist.get(mcurrent)
						.GetSongduration());

			}

			break;

		case R.id.playbtn:

			if (isPlaying == false) {

				playbtn.setImageResource(R.drawable.pause);

				// 360000 ms is six one-minute slots, matching the ranges in onProgressChanged.
				// With seconds 0 and minutes 6 the padding below yields "06:00".
				seekbar.setMax(360000);
				seconds = 0;

				minutes = 6;
				if (seconds < 10) {

					msec = "0" + String.valueOf(seconds);

				} else {
					msec = String.valueOf(seconds);
				}

				if (minutes < 10) {

					mmin = "0" + String.valueOf(minutes);

				} else {
					mmin = String.valueOf(minutes);
				}

				totaldurationtv.setText(mmin + ":" + msec);

				SongTitle.setText(songslist.get(mcurrent).GetSongName());

				// InitialStage means no prepared player is available, so this branch prepares one
				// and onPrepared does the starting.
				if (InitialStage) {
					// On the very first play the selection is forced to track 0 and its name is
					// stored, so onProgressChanged has a current song to compare against.
					if (!Hasplayed) {
						new PlayerAsynctask().execute(url);
						mcurrent = 0;
						mcurrentSong = songslist.get(mcurrent).GetSongName();

						song1.setTextColor(getResources().getColor(
								android.R.color.white));

						SongTitle.setText(songslist.get(mcurrent)
								.GetSongName());
					}

					else {

						new PlayerAsynctask().execute(url);
					}

				}

				else {

					// Reached only after a successful prepare, so start() resumes a paused player.
					// A new TimerAsync is needed because a pause cancels the old one.
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();

					}

					isPlaying = true;

					timerasync = new TimerAsync();
					timerasync.execute();

					isInterupted = false;

				}

			}

			else {

				// Pause branch: the player keeps its position, so the next press can resume with
				// start() without preparing again.
				playbtn.setImageResource(R.drawable.play);
				isPlaying = false;

				mediaPlayer.pause();

				if (timerasync != null) {
					// cancel(true) interrupts the timer's sleep. A cancelled AsyncTask runs
					// onCancelled instead of onPostExecute, so this path never releases the
					// player.
					timerasync.cancel(true);
					timerasync = null;

				}

			}

			// Set after every press in either branch.
			Hasplayed = true;

			break;

		case R.id.prevnbtn:

			// Does nothing on the first track; otherwise it mirrors the next button one entry
			// back.
			if (mcurrent > 0) {

				mcurrent -= 1;
				seekbar.setProgress(songslist.get(mcurrent)
						.GetSongduration());
				mediaPlayer.seekTo(songslist.get(mcurrent)
						.GetSongduration());

			}

			break;

		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Called through the prepared listener set in InitializeMediaPlayer after
		// PlayerAsynctask's prepare succeeds.
		mediaPlayer.start();

		isPlaying = true;

		// For example, if the player was paused at 95000 ms, playback resumes at 95000 ms, inside
		// the second track's slot.
		if (prevduration != 0) {

			mediaPlayer.seekTo(prevduration);
		}

		rundurationtv.setVisibility(View.VISIBLE);
		totaldurationtv.setVisibility(View.VISIBLE);
		seekbar.setVisibility(View.VISIBLE);
		
		// A stop left by onPause while no timer ran must not end or release this new one.
		isInterupted = false;
		IsPaused = false;
		timerasync = new TimerAsync();
		timerasync.execute();

		// Registered only after the first prepare, so seek bar changes made earlier never reach
		// onProgressChanged.
		seekbar.setOnSeekBarChangeListener(this);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Only user drags seek the player; progress set by the timer or by track taps just drives
		// the highlighting below.
		if (fromUser) {
			mediaPlayer.seekTo(progress);

		}

		// each track occupies a one-minute slot; highlight the one the position falls in
		
		if (progress <= 60000) {

			// For example, progress 150000 skips this branch and falls in the 120000 to 180000
			// range, selecting index 2. Progress above 360000 matches no branch and leaves the
			// highlight unchanged. This first check calls equals on the list name, while the later
			// ones call it on mcurrentSong, so they need mcurrentSong already set.
			if (!songslist.get(0).GetSongName().equals(mcurrentSong)) {

				mcurrentSong = songslist.get(0).GetSongName();
				mcurrent = 0;

				SongTitle.setText(songslist.get(0).GetSongName());

				song1.setTextColor(getResources().getColor(
						android.R.color.white));
				song2.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song3.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song4.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song5.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song6.setTextColor(getResources().getColor(
						R.color.apptheme_color));

			}

		}

		else if (progress > 60000 && progress <= 120000) {

			if (!mcurrentSong.equals(songslist.get(1).GetSongName())) {

				mcurrent = 1;

				mcurrentSong = songslist.get(1).GetSongName();

				SongTitle.setText(songslist.get(1).GetSongName());

				song2.setTextColor(getResources().getColor(
						android.R.color.white));
				song1.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song3.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song4.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song5.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song6.setTextColor(getResources().getColor(
						R.color.apptheme_color));

			}
		}

		else if (progress > 120000 && progress <= 180000) {

			if (!mcurrentSong.equals(songslist.get(2).GetSongName())) {

				mcurrent = 2;

				mcurrentSong = songslist.get(2).GetSongName();

				SongTitle.setText(songslist.get(2).GetSongName());

				song3.setTextColor(getResources().getColor(
						android.R.color.white));
				song2.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song1.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song4.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song5.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song6.setTextColor(getResources().getColor(
						R.color.apptheme_color));

			}
		}

		else if (progress > 180000 && progress <= 240000) {

			if (!mcurrentSong.equals(songslist.get(3).GetSongName())) {

				mcurrent = 3;

				mcurrentSong = songslist.get(3).GetSongName();

				SongTitle.setText(songslist.get(3).GetSongName());

				song4.setTextColor(getResources().getColor(
						android.R.color.white));
				song2.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song3.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song1.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song5.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song6.setTextColor(getResources().getColor(
						R.color.apptheme_color));

			}
		}

		else if (progress > 240000 && progress <= 300000) {

			if (!mcurrentSong.equals(songslist.get(4).GetSongName())) {

				mcurrent = 4;

				mcurrentSong = songslist.get(4).GetSongName();

				SongTitle.setText(songslist.get(4).GetSongName());

				song5.setTextColor(getResources().getColor(
						android.R.color.white));
				song2.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song3.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song4.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song1.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song6.setTextColor(getResources().getColor(
						R.color.apptheme_color));

			}
		}

		else if (progress > 300000 && progress <= 360000) {

			if (!mcurrentSong.equals(songslist.get(5).GetSongName())) {

				mcurrent = 5;

				mcurrentSong = songslist.get(5).GetSongName();

				SongTitle.setText(songslist.get(5).GetSongName());

				song6.setTextColor(getResources().getColor(
						android.R.color.white));
				song2.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song3.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song4.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song5.setTextColor(getResources().getColor(
						R.color.apptheme_color));
				song1.setTextColor(getResources().getColor(
						R.color.apptheme_color));

			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private class PlayerAsynctask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog progress = new ProgressDialog(getActivity());

		@Override
		protected Boolean doInBackground(String... params) {

			Boolean Prepared = false;
			try {

				// The player must be idle here. reset() makes it so, also after a track tap or a
				// pause has put an unprepared player into its error state.
				mediaPlayer.reset();
				// The source is set again on every prepare, because reset() clears it.
				mediaPlayer.setDataSource(params[0]);

				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {

								// Setting the flag ends the running timer loop, whose
								// onPostExecute then clears isPlaying and isInterupted.
								if (timerasync != null) {

									isInterupted = true;
								}

								// stop() then reset() returns the player to idle, and InitialStage
								// forces the next play press to set the source and prepare again,
								// from the beginning.
								InitialStage = true;
								prevduration = 0;
								isPlaying = false;
								playbtn.setImageResource(R.drawable.play);

								mediaPlayer.stop();
								mediaPlayer.reset();

							}
						});

				// prepare() blocks until the stream is ready, which is why it runs in
				// doInBackground and not on the UI thread.
				mediaPlayer.prepare();
				Prepared = true;

			} catch (IllegalArgumentException e) {

				Log.d("IllegarArgument", e.getMessage());
				Prepared = false;
				e.printStackTrace();

			} catch (SecurityException e) {
				Prepared = false;
				e.printStackTrace();

			} catch (IllegalStateException e) {
				Prepared = false;
				e.printStackTrace();
			} catch (IOException e) {
				Prepared = false;
				e.printStackTrace();
			}

			// False on any of the four caught exceptions, true only when prepare() returned
			// normally.
			return Prepared;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			// Closes the dialog if it is showing before the result is acted on.
			if (progress.isShowing()) {
				progress.cancel();

			}

			// Only a prepared player goes to the start() branch on the next play press. After a
			// failure the play button shows again, and the next press prepares again.
			if (result) {
				InitialStage = false;
			} else {
				playbtn.setImageResource(R.drawable.play);
			}

		}
	}

	/**
	 * Polls the player position until isInterupted is set or the task is cancelled. Each pass
	 * formats it as mm:ss, for example 75000 ms gives seconds 15, minutes 1, which is shown as
	 * "01:15".
	 */
	private class TimerAsync extends AsyncTask<Void, Void, Void> {

		String sec;
		String min;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs until onPause, hiding or completion sets isInterupted, or until cancel(true)
			// interrupts the sleep below.
			while (!(isInterupted)) {

				int currentdura = mediaPlayer.getCurrentPosition();

				// Minutes wrap at 60, so a position of 3725000 ms gives seconds 5 and minutes 62 %
				// 60 = 2, shown as "02:05".
				seconds = (currentdura / 1000) % 60;
				minutes = (currentdura / (1000 * 60)) % 60;

				if (seconds < 10) {

					sec = "0" + String.valueOf(seconds);

				} else {
					sec = String.valueOf(seconds);
				}

				if (minutes < 10) {

					min = "0" + String.valueOf(minutes);

				} else {
					min = String.valueOf(minutes);
				}

				// View updates must happen on the UI thread, so each pass posts them there. The
				// seek bar takes a fresh position reading, not currentdura.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						seekbar.setProgress(mediaPlayer.getCurrentPosition());
						rundurationtv.setText(min + ":" + sec);

					}
				});

				// One pass every 200 ms; cancel(true) interrupts the sleep and ends the loop.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					break;
				}

			}

			return null;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Clears the stop flag so the next TimerAsync loop can run.
			isInterupted = false;
			isPlaying = false;

			// Only a loop ended by onPause gets here with IsPaused set. The player is released and
			// nulled, and onResume builds a new one.
			if (IsPaused) {

				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;

				IsPaused = false;

			}

		}

	}

	private class GetSongList extends AsyncTask<Void, Void, String> {

		AndroidHttpClient client;
	
		String musicurl = "http://music.example/legendapp/music_copy.php";
		/**
		 * Set to false by onCancelled, so a late result is not applied to the views.
		 */
		boolean isActive = true;

		HttpGet httpget;

		@Override
		protected String doInBackground(Void... params) {

			// One client per fetch; every exit path below closes it.
			client = AndroidHttpClient.newInstance(null);

			try {

				httpget = new HttpGet(musicurl);

				HttpResponse httpresponse = client.execute(httpget);

				if (httpresponse != null) {
					InputStreamReader inputsr = new InputStreamReader(
							httpresponse.getEntity().getContent());

					BufferedReader bufferreader = new BufferedReader(inputsr);

					StringBuilder builder = new StringBuilder();

					// Lines are joined without separators, so the line breaks of the response are
					// dropped before parsing.
					for (String line = null; (line = bufferreader.readLine()) != null;) {

						builder.append(line);
					}

					Log.d("Data", builder.toString());
					inputsr.close();
					bufferreader.close();
					client.close();

					return builder.toString();

				}

				else {
					client.close();
					Log.d("Data", "No data returned");
				}

			} catch (IOException ioe) {
				client.close();
				ioe.printStackTrace();

			}

			// Null means no response or an I/O error; onPostExecute then leaves the controls
			// hidden.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			{

				if (result != null) {

					if (isActive) {

						// A null parse result also leaves the controls hidden.
						songslist = JsonHelperClass.parsemusic(result);
						
						if (songslist != null) {

							trackslayout.setVisibility(View.VISIBLE);

							musicoptions.setVisibility(View.VISIBLE);

							playbtn.setVisibility(View.VISIBLE);

							// Previous and next are shown only when there are at least two tracks
							// to move between.
							if (songslist.size() >= 2) {

								prevbtn.setVisibility(View.VISIBLE);
								nextbtn.setVisibility(View.VISIBLE);
							} else {
								prevbtn.setVisibility(View.INVISIBLE);
								nextbtn.setVisibility(View.INVISIBLE);

							}
						}
					}
				}
			}

		}

		@Override
		protected void onCancelled() {

			super.onCancelled();

			// A null request means execution had not yet built it, so there is nothing to abort or
			// close.
			if (httpget != null) {
				httpget.abort();

				client.close();

				isActive = false;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new player is created on every resume because onPause leads to the old one being
		// released, or InitializeMediaPlayer releases it.
		InitializeMediaPlayer();

		// The screen stays on while the fragment is resumed. onPause and hiding clear the flag
		// again.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void onPause() {

		super.onPause();

		if (mediaPlayer != null) {

			// A zero position leaves prevduration and Hasplayed as they were.
			if (mediaPlayer.getCurrentPosition() != 0) {

				Hasplayed = true;

				prevduration = mediaPlayer.getCurrentPosition();

			}

		}

		// isPlaying is not cleared here; the timer's onPostExecute clears it when its loop ends.
		playbtn.setImageResource(R.drawable.play);

		// Ends the timer loop. Together with IsPaused, the timer's onPostExecute then resets and
		// releases the player.
		isInterupted = true;
		IsPaused = true;

		// Forces the next play press to prepare again; onPrepared then seeks to prevduration.
		InitialStage = true;

		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Unlike onPause, this leaves IsPaused and InitialStage alone, so the player is kept, and
		// a prepared one resumes with start() on the next play press.
		if (hidden) {

			if (mediaPlayer != null) {

				isPlaying = false;
				mediaPlayer.pause();
				playbtn.setImageResource(R.drawable.play);
				Hasplayed = true;
				// Saved so a later prepare can resume from here, even if the position is zero.
				prevduration = mediaPlayer.getCurrentPosition();

			}

			isInterupted = true;

			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	public void InitializeMediaPlayer() {

		// A player that no running timer released at pause is released here.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();

		// Routes output through the music stream. The listener links this player to onPrepared.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnPreparedListener(this);

	}

}

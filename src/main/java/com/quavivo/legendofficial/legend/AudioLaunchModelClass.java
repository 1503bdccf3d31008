/*
 * Four strings for one video, set by the parser and read by the list row; nothing here checks
 * them, and the parser writes an empty string for a missing field.
 */
package com.quavivo.legendofficial.legend;

import java.io.Serializable;

/**
 * One playlist video built by parseaudiolaunch.
 */
public class AudioLaunchModelClass implements Serializable {

	/**
	 * A fixed id keeps serialized forms readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 4319047318906553571L;
	String Publishedtime, Title, Thumbnail, VideoID;

	public void SetPublishedtime(String time) {
		Publishedtime = time;
	}

	public void SetTitle(String title) {
		Title = title;
	}

	public void SetThumbnail(String url) {
		Thumbnail = url;
	}

	public void SetVideoID(String id) {
		VideoID = id;
	}

	public String GetPublishedtime() {
		return Publishedtime;
	}

	public String GetTitle() {
		return Title;
	}

	public String GetThumbnail() {
		return Thumbnail;
	}

	public String GetVideoID() {
		return VideoID;
	}
}

/*
 * Holds one song's name and integer duration as filled in by parsemusic. It is Serializable, so
 * instances can be written with Java serialization.
 */
package com.quavivo.legendofficial.legend;

import java.io.Serializable;

public class MusicModelClass implements Serializable{
	String Songname;
	int Songduration;
	public void SetSongName(String SongName)
	{
		this.Songname=SongName;
	}
	public void SetSongduration(int Songduration)
	{
		this.Songduration=Songduration;
	}
	public String GetSongName()
	{
		return Songname;
	}
	public int GetSongduration()
	{
		return Songduration;
	}
}

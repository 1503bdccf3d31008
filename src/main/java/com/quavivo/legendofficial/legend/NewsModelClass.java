/*
 * Holds one news item as five strings (title, link, image, date and courtesy), each with a setter
 * and a getter. It is Serializable, and the fixed serialVersionUID keeps its serialized form
 * readable as long as the fields stay compatible.
 */
package com.quavivo.legendofficial.legend;

import java.io.Serializable;

public class NewsModelClass implements Serializable {
	
	private static final long serialVersionUID = -8898205349600933077L;
	/**
	 * All five fields are null until their setter is called, and each getter returns them
	 * unchanged.
	 */
	String NewsTitle,NewsLink,NewsImage,NewsDate,NewsCourtesy;
	
	public void SetNewsTitle(String title){
		
		NewsTitle=title;
	}
	
	public void SetNewsLink(String link){
		
		NewsLink=link;
	}
	
	public void SetNewsImage(String image){
		
		NewsImage=image;
	}
	
	public void SetNewsDate(String date){
		
		NewsDate=date;
	}
	
	public void SetNewsCourtesy(String courtesy){
		
		NewsCourtesy=courtesy;
	}
	
	public String GetNewsTitle(){
		
		return NewsTitle;
	}
	
	public String GetNewsLink(){
		
		return NewsLink;
	}
	
	public String GetNewsImage(){
		
		return NewsImage;
	}
	
	public String GetNewsDate(){
		
		return NewsDate;
	}
	
	public String GetNewsCourtesy(){
		
		return NewsCourtesy;
	}

}

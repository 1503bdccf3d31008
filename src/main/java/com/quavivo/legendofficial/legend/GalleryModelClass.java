/*
 * Holds one gallery entry's image URL and name; it is Serializable so GalleryFragment can put each
 * entry into a saved-state Bundle.
 */
package com.quavivo.legendofficial.legend;

import java.io.Serializable;

public class GalleryModelClass implements Serializable {

	private static final long serialVersionUID = -5217621436538609463L;
	String imageurl,imagename;
	public void SetImageName(String name)
	{
		this.imagename=name;
	}
	public void SetImageUrl(String url)
	{
		this.imageurl=url;
	}
	public String GetImageName()
	{
		return imagename;
	}
	public String GetImageUrl()
	{
		return imageurl;
	}
}

/*
 * Adds no behaviour to NetworkImageView; loading and cancelling come from the superclass once
 * setImageUrl is given an ImageLoader.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley's NetworkImageView, made in code by the gallery and from XML in the news rows.
 */
public class CustomNetworkImageLoader extends NetworkImageView {

	public CustomNetworkImageLoader(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument form.
	 */
	public CustomNetworkImageLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

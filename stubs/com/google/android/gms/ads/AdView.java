/*
 * Stand-in for Google Mobile Ads' AdView (Play services are not served). It is a plain view
 * from XML that shows where the banner goes: loadAd puts a placeholder "Ad" in it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView here, where the library's AdView is a ViewGroup.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}

/*
 * Stand-in for FadingActionBar 3.x's ActionBarSherlock helper, which no registry serves. It
 * extends the 2.2.2 helper (also built on ActionBarSherlock) and adds what 2.2.2 lacks: a header
 * overlay layout, inflated over the header. The builder methods return this type so that the
 * chain reaches headerOverlayLayout.
 */
package com.manuelpeinado.fadingactionbar.extras.actionbarsherlock;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class FadingActionBarHelper extends com.manuelpeinado.fadingactionbar.FadingActionBarHelper {
	private int mHeaderLayoutResId;
	private int mHeaderOverlayLayoutResId;

	@Override
	public FadingActionBarHelper actionBarBackground(int drawableResId) {
		super.actionBarBackground(drawableResId);
		return this;
	}

	@Override
	public FadingActionBarHelper headerLayout(int layoutResId) {
		mHeaderLayoutResId = layoutResId;
		return this;
	}

	@Override
	public FadingActionBarHelper contentLayout(int layoutResId) {
		super.contentLayout(layoutResId);
		return this;
	}

	public FadingActionBarHelper headerOverlayLayout(int layoutResId) {
		mHeaderOverlayLayoutResId = layoutResId;
		return this;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		FrameLayout header = new FrameLayout(inflater.getContext());
		inflater.inflate(mHeaderLayoutResId, header);
		if (mHeaderOverlayLayoutResId != 0) {
			inflater.inflate(mHeaderOverlayLayoutResId, header);
		}
		headerView(header);
		return super.createView(inflater);
	}
}

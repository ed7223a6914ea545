package com.pelderex.baby_on_the_way.ui.widget.calendar.animation;

import android.view.View;

/**
 * Applies a progress 0..1 to one view.
 */
public abstract class ViewAnimation {
	protected View view;

	public void setView(View view) {
		this.view = view;
	}

	public abstract void setProgress(float progress);
}

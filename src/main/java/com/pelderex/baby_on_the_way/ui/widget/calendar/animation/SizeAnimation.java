/*
 * Drives one row's layout height from a shared overall progress, each instance following its own
 * slice of it. setView must come before setProgress, which reads view.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the view's height between fromHeight and toHeight; the part of the overall progress it
 * follows starts at start and lasts duration.
 */
public class SizeAnimation extends ViewAnimation {
	private final int fromHeight;
	private final int toHeight;
	private float start = 0f;
	private float duration = 1f;

	public SizeAnimation(int fromHeight, int toHeight) {
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
	}

	public int getDelta() {
		return Math.abs(toHeight - fromHeight);
	}

	public int getFromHeight() {
		return fromHeight;
	}

	public int getToHeight() {
		return toHeight;
	}

	public void setStart(float start) {
		this.start = start;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public void setProgress(float progress) {
		// Example: start 0.5, duration 0.5 and progress 0.75 give 0.5, so heights 0 to 100 yield
		// 50. The value clamps to 0 before the slice and 1 after it; duration 0 or less jumps
		// straight to the end.
		float local = duration <= 0 ? 1f : Math.max(0f, Math.min(1f, (progress - start) / duration));
		int height = (int) (fromHeight + (toHeight - fromHeight) * local);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.height = height;
			view.setLayoutParams(params);
		}
		// The view is only ever shown here, never hidden, even at height 0.
		if (height > 0) {
			view.setVisibility(View.VISIBLE);
		}
	}
}

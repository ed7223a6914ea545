/*
 * Keeps its row shown at every progress and leaves its height alone.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.animation;

import android.view.View;

/**
 * 保持不动的行：始终可见，高度不变
 */
public class StillAnimation extends ViewAnimation {
	@Override
	public void setProgress(float progress) {
		view.setVisibility(View.VISIBLE);
	}
}

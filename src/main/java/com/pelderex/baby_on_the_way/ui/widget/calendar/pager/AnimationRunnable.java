package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

/**
 * Brings the expander to its expanded (or collapsed) end.
 */
class AnimationRunnable implements Runnable {
	final CalendarExpander expander;
	final boolean expand;

	AnimationRunnable(CalendarExpander expander, boolean expand) {
		this.expander = expander;
		this.expand = expand;
	}

	@Override
	public void run() {
		// inverted grows 0 -> full, so full is progress 1; otherwise full is progress 0
		expander.applyProgress(expand == expander.inverted ? 1f : 0f);
		expander.setExpanded(expand);
	}
}

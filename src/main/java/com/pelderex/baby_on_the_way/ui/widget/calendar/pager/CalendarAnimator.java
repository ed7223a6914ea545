/*
 * Base for calendar size animations. It maps a drag offset to a 0..1 ratio and pushes that ratio
 * to the calendar height, the weeks container height and any per-row animators, then requests
 * layout. Subclasses must set calendarAnimator and weeksAnimator before any progress call.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import android.widget.LinearLayout;

import com.pelderex.baby_on_the_way.ui.widget.calendar.animation.SizeAnimation;
import com.pelderex.baby_on_the_way.ui.widget.calendar.animation.ViewAnimation;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CollapseCalendarView;

public abstract class CalendarAnimator
{
	/**
	 * Row index passed by the subclass; CalendarExpander keeps this row still.
	 */
	final int index;

	final boolean inverted;

	protected CollapseCalendarView calendarView;

	protected LinearLayout weeksView;

	private boolean expanded = false;

	protected ViewAnimation[] animators;

	protected SizeAnimation calendarAnimator;

	protected SizeAnimation weeksAnimator;

	protected CalendarAnimator(CollapseCalendarView calendarView, int index, boolean inverted)
	{
		this.calendarView = calendarView;
		weeksView = calendarView.getWeeksView();
		this.index = index;
		this.inverted = inverted;
	}

	private int computeOffset(float offset)
	{
		// Clamps to 0..delta, but when inverted, offsets from -delta to 0 are shifted up by delta.
		// With delta 300, offset 120 gives 120; inverted, -120 gives 180 and any positive offset
		// gives 300.
		return inverted ? (int) Math.max(-calendarAnimator.getDelta(), Math.min(0, offset)) + calendarAnimator.getDelta() : (int) Math.max(0, Math.min(calendarAnimator.getDelta(), offset));
	}

	public float ratioOf(int offset)
	{
		// For example, 180 of a 300 delta gives 0.6; results are held within 0..1.
		return Math.max(0, Math.min(offset * 1f / calendarAnimator.getDelta(), 1));
	}

	public void setProgress(float offset)
	{
		applyProgress(ratioOf(computeOffset(offset)));
	}

	void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public int getHeightRange()
	{
		// The calendar's current layout height minus the animation's starting height.
		return (calendarView.getLayoutParams().height - calendarAnimator.getFromHeight());
	}

	public void applyProgress(float ratio)
	{
		calendarAnimator.setProgress(ratio);
		weeksAnimator.setProgress(ratio);
		if (animators != null)
		{
			for (ViewAnimation animator : animators)
			{
				animator.setProgress(ratio);
			}
		}
		calendarView.requestLayout();
	}

	public abstract void animate(boolean expanded);

	public int getMaxOffset()
	{
		return calendarAnimator.getDelta();
	}

	protected int getIndex()
	{
		return index;
	}
}

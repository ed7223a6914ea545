/*
 * Builds the size animations that collapse or expand the calendar. When not inverted, it shrinks
 * the calendar and the weeks container from their present heights to zero. When inverted, it grows
 * them from zero and adds a per-row animation, so rows appear one after another. Both size
 * animations span the whole 0..1 progress range.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.widget.calendar.animation.SizeAnimation;
import com.pelderex.baby_on_the_way.ui.widget.calendar.animation.StillAnimation;
import com.pelderex.baby_on_the_way.ui.widget.calendar.animation.ViewAnimation;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CollapseCalendarView;

public class CalendarExpander extends CalendarAnimator
{
	/**
	 * Heights are read from the current layout, so the views should already be laid out when this
	 * runs.
	 */
	public CalendarExpander(CollapseCalendarView calendarView, int month, boolean inverted)
	{
		super(calendarView, month, inverted);
		if (!inverted)
		{
			initShrink();
		}
		else
		{
			initExpand();
		}
	}

	private void initShrink()
	{
		calendarAnimator = new SizeAnimation(calendarView.getHeight(), 0);
		calendarAnimator.setView(calendarView);
		calendarAnimator.setStart(0f);
		calendarAnimator.setDuration(1f);
		weeksAnimator = new SizeAnimation(weeksView.getHeight(), 0);
		weeksAnimator.setView(weeksView);
		weeksAnimator.setStart(0f);
		weeksAnimator.setDuration(1f);

		calendarView.getViewTreeObserver().addOnPreDrawListener(new ShrinkPreDrawListener(this));
	}

	private void initExpand()
	{
		calendarAnimator = new SizeAnimation(0, calendarView.getHeight());
		calendarAnimator.setView(calendarView);
		calendarAnimator.setStart(0f);
		calendarAnimator.setDuration(1f);
		weeksAnimator = new SizeAnimation(0, weeksView.getHeight());
		weeksAnimator.setView(weeksView);
		weeksAnimator.setStart(0f);
		weeksAnimator.setDuration(1f);

		initItemAnimators();

		calendarView.getViewTreeObserver().addOnPreDrawListener(new ExpandPreDrawListener(this));
	}

	// 当前行保持不动，其余各行按位置依次展开并先隐藏
	final void initItemAnimators()
	{
		final int count = weeksView.getChildCount();
		animators = new ViewAnimation[count];
		for (int i = 0; i < count; i++)
		{
			final View child = weeksView.getChildAt(i);
			final ViewAnimation animator;
			final int index = getIndex();
			if (i == index)
			{
				animator = new StillAnimation();
			}
			else
			{
				final SizeAnimation b = new SizeAnimation(0, child.getHeight());
				animator = b;
				// distance is the total height the other rows add. With six 50px rows, a target of
				// 300 and index 2 it is 250. Rows 0 and 1 then start at 0 and 0.2, and rows 3, 4
				// and 5 at 0.4, 0.6 and 0.8, each lasting 0.2, so the slices follow one another
				// without overlap.
				final int distance = weeksAnimator.getToHeight() - child.getHeight();
				if (i < index)
				{
					b.setStart(child.getTop() * 1.0f / (distance));
				}
				else
				{
					// Rows below the still row subtract one row height, because the still row
					// takes no slice.
					b.setStart((child.getTop() - child.getHeight()) * 1.0f / (distance));
				}
				b.setDuration((child.getHeight()) * 1.0f / (distance));
				// Each moving row starts hidden, and its animation reveals it.
				child.setVisibility(View.GONE);
			}
			animator.setView(child);
			animators[i] = animator;
		}
	}

	@Override
	public void animate(boolean expand)
	{
		// Posting queues the animation on the view's message queue instead of running it inside
		// this call.
		calendarView.post(new AnimationRunnable(this, expand));
	}
}

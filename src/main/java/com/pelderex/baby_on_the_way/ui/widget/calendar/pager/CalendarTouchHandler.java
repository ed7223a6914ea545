/*
 * Turns a vertical drag over the calendar into a month/week mode switch through the page manager.
 * Both touch entry points feed the same track method and do nothing unless touchMode is on. Down
 * records the start point, move decides whether a drag has begun, and up picks the switch
 * direction from the drag's sign.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarState;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CollapseCalendarView;

/**
 * 上下拖动切换月/周：月视图上滑收起为周，周视图下拉展开为月（touchMode 为可折叠时）
 */
public class CalendarTouchHandler {
	private final CollapseCalendarView calendarView;
	private final int touchSlop;
	private boolean touchMode;
	private boolean dragging;
	private float downX;
	private float downY;

	public CalendarTouchHandler(CollapseCalendarView calendarView) {
		this.calendarView = calendarView;
		touchSlop = ViewConfiguration.get(calendarView.getContext()).getScaledTouchSlop();
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once track reports a drag, intercepting takes the rest of the gesture away from the day
		// cells.
		return touchMode && track(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Claiming ACTION_DOWN keeps later moves coming here when no child took the touch.
		return touchMode && (track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN);
	}

	private boolean track(MotionEvent event) {
		// dy is measured from the last ACTION_DOWN; on the down event itself it goes unused.
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only past the system touch slop and when it is more vertical than
			// horizontal.
			if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
				dragging = true;
			}
			return dragging;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				return false;
			}
			dragging = false;
			CalendarState state = calendarView.getState();
			// Up in MONTH or down in WEEK asks for the other mode; a drag the other way is still
			// consumed, without a change.
			if ((dy < 0 && state == CalendarState.MONTH) || (dy > 0 && state == CalendarState.WEEK)) {
				calendarView.getManager().toggleMode();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return false;
		default:
			return false;
		}
	}

	public void onDraw() {
	}

	public void onDetachedFromWindow() {
		dragging = false;
	}
}

/*
 * Draws a collapsible calendar as rows of day cells, taking its pages, state, role and marked days
 * from a CalendarPageManager. setManager must run first: it creates the Calendar and the day sets
 * that toDateInt and the list setters use, then calls refresh. refresh binds six rows for a month
 * page or a single row for a week page, and gestureHelper pools the row views. Each cell gets a
 * click listener carrying its DateItem, touch events go to a CalendarTouchHandler, and prev and
 * next clicks page the manager and redraw.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.CalendarTouchHandler;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateItem;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.MonthCalendarPage;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.WeekData;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

public class CollapseCalendarView extends LinearLayout implements
		View.OnClickListener {
	public static boolean sEnabled = true;
	CalendarPageManager manager; // 日历管理器
	OnCalendarListener listener; // 日历点击事件

	private Calendar calendar;
	/**
	 * Pool of detached week rows: rows removed outside month state go here, and getView takes them
	 * back before inflating new ones.
	 */
	private final WeekViewRecycler gestureHelper = new WeekViewRecycler(this);

	private final LayoutInflater inflater;

	/**
	 * Days with events, stored as yyyyMMdd Integers so lookups match the ints toDateInt returns.
	 */
	private HashSet eventDays;
	private boolean doctorEdit = false; // 医生编辑
	HashSet doctorOnLineDays; // 医生在线

	private TextView selectionTitleView; // 描述
	private LinearLayout headerView; // 头部
	private TextView titleView; // 头部日期
	private CalendarTouchHandler touchHandler;
	private LinearLayout weeksContainer;
	private UserRole style;

	public CollapseCalendarView(Context paramContext) {
		this(paramContext, null);
	}

	public CollapseCalendarView(Context paramContext, AttributeSet paramSet) {
		this(paramContext, paramSet, R.attr.calendarViewStyle);
	}

	public CollapseCalendarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		touchHandler = new CalendarTouchHandler(this);

		inflate(context, R.layout.calendar_layout, this);

		setOrientation(VERTICAL);
	}

	// 日期转换为 yyyyMMdd 形式的整数
	private int toDateInt(long date) {
		// calendar stays null until setManager runs. Calendar field 1 is YEAR, 2 is the zero-based
		// MONTH and 5 is DAY_OF_MONTH, so a month index of 2 and day 7 give a number ending in
		// 0307.
		calendar.setTimeInMillis(date);
		return 10000 * calendar.get(1) + 100 * (1 + calendar.get(2))
				+ calendar.get(5);
	}

	/**
	 * 动态加载周的视图
	 *
	 * @param index
	 */
	private WeekView obtainWeekView(int index) {
		int count = weeksContainer.getChildCount();

		// 不够则增加
		if (count < index + 1) {
			for (; count < index + 1; count++) {
				View view = getView();
				weeksContainer.addView(view);
			}
		}

		WeekView weekView = (WeekView) weeksContainer.getChildAt(index);
		// 0 is VISIBLE, which undoes a hide done earlier by recycleWeekView.
		weekView.setVisibility(0);

		return weekView;
	}

	/**
	 * 绑定每周
	 * 
	 * @param monthPage
	 */
	private void bindMonthWeeks(MonthCalendarPage monthPage) {
		List weeks = monthPage.getItems(); // 获取一个月的周期
		int size = weeks.size();
		// 每个月有6周
		for (int i = 0; i < 6; i++) {
			// 获取周
			WeekView weekView = obtainWeekView(i);
			WeekData week = (i < size) ? (WeekData) weeks.get(i) : null;

			// 每周显示数据
			bindWeekDays(week, weekView);
		}
		// Rows from size upward go to recycleWeekView, which in month state only hides them, so
		// all six rows stay in the container.
		int count = weeksContainer.getChildCount();
		if (size < count) {
			for (; size < count; size++) {
				recycleWeekView(size);
			}
		}
	}

	/**
	 * 在一周下绑定日期
	 * 
	 * @param week
	 */
	private void bindWeek(WeekData week) {
		WeekView weekView = obtainWeekView(0);

		// 每周显示数据
		bindWeekDays(week, weekView);
		int count = weeksContainer.getChildCount();
		if (count > 1) {
			// Walks from the last row down to index 1, so removing a row never shifts a row still
			// to be visited.
			for (int i = (--count); i > 0; i--) {
				recycleWeekView(i);
			}
		}
	}

	private void bindWeekDays(WeekData week, WeekView weekView) {
		int i;
		if (week == null) {
			// 4 is INVISIBLE, so the empty cells keep their space and the grid stays aligned.
			for (i = 0; i < 7; i++) {
				View cellView = weekView.getChildAt(i);
				((MyDayView) cellView).setVisibility(4);
			}
		} else {
			List days = week.getDays(); // 这7天
			// Doctor cells get their style, edit and online flags before bind, because bind
			// redraws from them; the -1 and false given to bind are not read by the doctor style.
			if (style == UserRole.DOCTOR) {
				for (i = 0; i < 7; i++) {
					DateItem day = (DateItem) days.get(i);
					MyDayView cellView = (MyDayView) weekView.getChildAt(i);
					cellView.setStyle(style); // 医生模式
					cellView.setTag(day.getDate());
					cellView.setDoctorEdit(isDoctorEdit());
					// In month view, padding days from neighbouring months are hidden, yet they
					// still get a click listener below.
					if (manager.getState() == CalendarState.MONTH
							&& day.getDate().getMonthOfYear() != manager.getActiveMonth().getMonthOfYear()) {
						cellView.setVisibility(View.INVISIBLE);
					} else {
						cellView.setVisibility(View.VISIBLE);
						cellView.setCurrent(day.isClickable());
						cellView.setDoctorOnLine(doctorOnLineDays
								.contains(toDateInt(day.getDate().toDate()
										.getTime())));
						cellView.bind(day, -1, false);
					}
					cellView.setOnClickListener(new DoctorDayClickListener(this, day)); // 设置点击事件
				}
			} else {
				// Period of the selected date, passed to bind as day; in main style, a cell whose
				// own period equals it gets the period backgrounds.
				int anchorDay = DateUtils2.getPeriodByDate(getManager().getSelectedDate());
				for (i = 0; i < 7; i++) {
					DateItem day = (DateItem) days.get(i);
					MyDayView cellView = (MyDayView) weekView.getChildAt(i);
					cellView.setStyle(style);
					if (manager.getState() == CalendarState.MONTH
							&& day.getDate().getMonthOfYear() != manager.getActiveMonth().getMonthOfYear()) {
						cellView.setVisibility(View.INVISIBLE);
					} else {
						cellView.setVisibility(View.VISIBLE);
						cellView.bind(day, anchorDay, this.eventDays
								.contains(toDateInt(day.getDate().toDate()
										.getTime())));
						cellView.setCurrent(day.isClickable());
					}
					cellView.setOnClickListener(new DayClickListener(this, day));
				}
			}
		}
	}

	/**
	 * 回收视图
	 * 
	 * @param index
	 */
	private void recycleWeekView(int index) {
		View weekView = weeksContainer.getChildAt(index);
		weekView.setVisibility(View.VISIBLE);
		if (weekView != null) {
			// Month state keeps the row and only hides it; any other state detaches it and returns
			// it to the pool.
			if (getState() == CalendarState.MONTH) {
				weekView.setVisibility(4);
			} else {
				weeksContainer.removeViewAt(index);
				gestureHelper.recycle(weekView);
			}
		}
	}

	private View getView() {
		View convertView = gestureHelper.obtain();
		if (convertView == null) {
			// attachToRoot is false, so the caller adds the row to weeksContainer itself.
			convertView = inflater.inflate(R.layout.week_layout, this, false); // 视图填充
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// view刷新
	public void refresh() {
		// Does nothing until a manager is set, which is the case when onFinishInflate calls it.
		if (manager != null) {
			titleView.setText(manager.getHeaderText());
			if (manager.getState() == CalendarState.MONTH) {
				// 绑定日期
				bindMonthWeeks((MonthCalendarPage) manager.getCurrentPage());
			} else {
				bindWeek((WeekData) manager.getCurrentPage());
			}
		}
	}

	public void setManager(CalendarPageManager manager) {
		// Each call starts with new, empty event and online sets, so days from an earlier manager
		// do not carry over.
		calendar = Calendar.getInstance();
		eventDays = new HashSet();
		doctorOnLineDays = new HashSet();
		if (manager != null) {
			this.manager = manager;
			setEventList(manager.getEventList());
			setDoctorOnLineList(manager.getDoctorOnLineList());
			style = manager.style;
			touchHandler.setTouchMode(this.manager.getTouchMode());
			// A manager without a listener leaves in place any listener set earlier through
			// setListener.
			if (this.manager.getListener() != null) {
				listener = this.manager.getListener();
			}
			setDoctorEdit(manager.isDoctorEdit());
			setEventList(manager.getEventList());
			refresh();
		}
	}

	public boolean isDoctorEdit() {
		return doctorEdit;
	}

	@Override
	@SuppressLint("WrongCall")
	protected void dispatchDraw(Canvas canvas) {
		// Lets the touch handler update on each frame before the children draw.
		if (touchHandler != null) {
			touchHandler.onDraw();
		}
		super.dispatchDraw(canvas);
	}

	public CalendarPageManager getManager() {
		return this.manager;
	}

	public LocalDate getSelectedDate() {
		return manager.getSelectedDate();
	}

	public CalendarState getState() {
		return manager != null ? manager.getState() : null;
	}

	public LinearLayout getWeeksView() {
		return this.weeksContainer;
	}

	public void onClick(View paramView) {
		if (manager != null) {
			int id = paramView.getId();
			switch (id) {
			// 上一页
			case R.id.prev:
				// prev and next report whether the page moved; the view rebinds only when it did.
				boolean canPrevious = manager.prev();
				if (canPrevious) {
					refresh(); // 刷新页面
				}
				break;
			// 下一页
			case R.id.next:
				boolean canNext = manager.next();
				if (canNext) {
					refresh();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		touchHandler.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.titleView = (TextView) findViewById(R.id.title);

		this.weeksContainer = (LinearLayout) findViewById(R.id.weeks);

		this.headerView = (LinearLayout) findViewById(R.id.header);

		this.selectionTitleView = (TextView) findViewById(R.id.selection_title);

		refresh();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		return this.touchHandler.onInterceptTouchEvent(paramMotionEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// The superclass call runs only for its side effects; the touch handler alone decides
		// whether the event is consumed.
		super.onTouchEvent(paramMotionEvent);
		return this.touchHandler.onTouchEvent(paramMotionEvent);
	}

	public void setDoctorEdit(boolean doctorEdit) {
		this.doctorEdit = doctorEdit;
	}

	/**
	 * Replaces rather than merges the online days; each time in milliseconds becomes a yyyyMMdd
	 * int, so several times on one day collapse into one entry.
	 */
	public void setDoctorOnLineList(List<Long> days) {
		doctorOnLineDays.clear();
		Iterator iterDoctor = days.iterator();
		while (true) {
			if (!iterDoctor.hasNext()) {
				return;
			}
			long day = (Long) iterDoctor.next();
			doctorOnLineDays.add(toDateInt(day));
		}
	}

	/**
	 * Same rule as setDoctorOnLineList, for event days; needs setManager to have run, since
	 * eventDays and calendar are created there.
	 */
	public void setEventList(List<Long> days) {
		this.eventDays.clear();
		Iterator itera = days.iterator();
		while (true) {
			if (!itera.hasNext()) {
				return;
			}
			long l = ((Long) itera.next()).longValue();
			this.eventDays.add(Integer.valueOf(toDateInt(l)));
		}
	}

	public void setListener(OnCalendarListener l) {
		listener = l;
	}

	public void setTitle(String title) {
		// A null or empty title shows the header (0 is VISIBLE) and removes the selection title (8
		// is GONE); any other title does the opposite and shows the text.
		if (TextUtils.isEmpty(title)) {
			headerView.setVisibility(0);
			selectionTitleView.setVisibility(8);
		} else {
			headerView.setVisibility(8);
			selectionTitleView.setVisibility(0);
			selectionTitleView.setText(title);
		}
	}
}

/*
 * Builds one calendar page, a MonthCalendarPage or a WeekData chosen by state, and keeps the
 * page's event days and the doctor's online days. The selection is reapplied and events reloaded
 * after construction and after each successful prev or next. state never changes, so toggleMode
 * only reports the wanted mode to its listener. checkDoctorOnLine and getTitle share the active
 * month as the key for stored online settings.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.bean.DoctorOnlineBean;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.MonthCalendarPage;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.WeekData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * One calendar page: a month (MONTH) or a week (WEEK) around the given date, the selection, the
 * event days and the doctor's online days of that page.
 */
public class CalendarPageManager {
	public UserRole style;
	private final CalendarState state;
	private final CalendarRange page;
	private final LocalDate selected;
	private final OnDateSelectedListener dateListener;
	private final OnModeChangeListener modeListener;
	private final boolean collapsible;
	private boolean doctorEdit;
	private List<Long> eventList = new ArrayList<Long>();
	private List<Long> doctorOnLineList = new ArrayList<Long>();

	public CalendarPageManager(LocalDate month, LocalDate selected, LocalDate lockedDate, CalendarState state, LocalDate min, LocalDate max,
			OnDateSelectedListener dateListener, OnModeChangeListener modeListener, UserRole style,
			boolean collapsible, boolean fixedHeight) {
		this.state = state;
		this.selected = selected;
		this.dateListener = dateListener;
		this.modeListener = modeListener;
		this.style = style;
		// A fixed-height calendar is never collapsible, whatever the caller asked.
		this.collapsible = collapsible && !fixedHeight;
		// A WEEK page is built around lockedDate when one is given, otherwise around month.
		page = state == CalendarState.MONTH ? new MonthCalendarPage(month, min, max, lockedDate)
				: new WeekData(lockedDate != null ? lockedDate : month, LocalDate.now(), min, max);
		// The selection is marked only when selected falls on this page.
		page.trySelect(selected);
		loadEvents();
	}

	public String getHeaderText() {
		return page.getHeaderText();
	}

	public CalendarState getState() {
		return state;
	}

	public CalendarRange getCurrentPage() {
		return page;
	}

	public CalendarRange getCurrentRange() {
		return page;
	}

	// 选中日期在本页时为选中日期，否则为本页第一天
	public LocalDate getSelectedDate() {
		return page.isInView(selected) ? selected : page.getFrom();
	}

	public LocalDate getCurrentDate() {
		return getSelectedDate();
	}

	public LocalDate getActiveMonth() {
		// In MONTH state this is the page's first day; in WEEK state it is the selected date, or
		// the week's first day.
		return state == CalendarState.MONTH ? page.getFrom() : getSelectedDate();
	}

	public LocalDate getMonthBaseDate() {
		return page.getFrom();
	}

	public LocalDate getWeekBaseDate() {
		return page.getFrom();
	}

	public boolean prev() {
		// The page moves itself. The selection and event days are redone only after a real move,
		// so a refused move leaves everything as it was.
		boolean moved = page.prevMonth();
		if (moved) {
			page.trySelect(selected);
			loadEvents();
		}
		return moved;
	}

	public boolean next() {
		boolean moved = page.nextMonth();
		if (moved) {
			page.trySelect(selected);
			loadEvents();
		}
		return moved;
	}

	public void toggleMode() {
		if (modeListener != null) {
			// state is final, so this only tells the listener which mode is wanted; that mode
			// needs a new manager.
			modeListener.onModeChanged(state == CalendarState.MONTH ? CalendarState.WEEK : CalendarState.MONTH);
		}
	}

	public void loadEvents() {
		// A doctor's page keeps whatever eventList already held. For other roles, events are read
		// between the page's first and last day as millisecond times.
		if (style == UserRole.DOCTOR) {
			return;
		}
		eventList = new EventDao(AppContext.getContext(), AppContext.getInstance().getUserId())
				.getRealDatesBetween(page.getFrom().toDate().getTime(), page.getTo().toDate().getTime());
	}

	public List<Long> getEventList() {
		return eventList;
	}

	/**
	 * @return true when this month's online setting is not stored yet and must be fetched
	 */
	public boolean checkDoctorOnLine() {
		// getTitle, the active month as yyyy-MM, is the lookup key.
		DoctorOnlineBean bean = LitePalDao.findDoctorOnline(AppContext.getInstance().getUserId(), getTitle());
		if (bean == null) {
			return true;
		}
		// The list is rebuilt as a copy of the app's online days plus the stored stamps, so a day
		// in both appears twice. When nothing is stored, the old list stays.
		doctorOnLineList = new ArrayList<Long>(AppContext.getInstance().getDoctorOnlineList());
		if (bean.getOnlineStmpList() != null) {
			doctorOnLineList.addAll(bean.getOnlineStmpList());
		}
		return false;
	}

	public List<Long> getDoctorOnLineList() {
		return doctorOnLineList;
	}

	// 年月 yyyy-MM
	public String getTitle() {
		return getActiveMonth().toString("yyyy-MM");
	}

	public boolean getTouchMode() {
		return collapsible;
	}

	public OnCalendarListener getListener() {
		return dateListener;
	}

	public boolean isDoctorEdit() {
		return doctorEdit;
	}

	public void setDoctorEdit(boolean doctorEdit) {
		this.doctorEdit = doctorEdit;
	}
}

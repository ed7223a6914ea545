/*
 * Keeps a ring of four CalendarPageManager pages for a ViewPager whose position is taken modulo 4.
 * Pages are built around baseDate as the base period, the next two and the previous one, counted
 * in months or, in week mode, in weeks. Date taps and mode changes come back from the pages
 * through PagerDateListener and ModeChangeListener. These reset baseDate and rebuild the ring at
 * the current slot, so the visible slot shows the base period and its neighbours sit one swipe
 * away.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarPageManager;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarState;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.OnDateSelectedListener;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.OnModeChangeListener;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class CalendarController {

  private ArrayList pages = new ArrayList();
  private LocalDate baseDate;
  private LocalDate today = LocalDate.now();
  private LocalDate selectedDate = today;
  CalendarChangeListener listener;
  private UserRole role = UserRole.MAIN;
  private boolean fixedHeight = false;
  private boolean collapsible = true;
  private boolean editMode = false;
  ViewPager viewPager;
  private CalendarState mode = CalendarState.MONTH;
  /**
   * The page listeners are bound to this controller here, so every page built later reports back
   * to it.
   */
  private OnDateSelectedListener dateListener = new PagerDateListener(this);
  OnModeChangeListener stateListener = new ModeChangeListener(this);

  public CalendarController(LocalDate baseDate, ViewPager viewPager, UserRole role, boolean collapsible, CalendarChangeListener listener)
  {
    this.viewPager = viewPager;
    this.baseDate = baseDate;
    this.role = role;
    // Doctors take today from the app context instead of the device clock, and today also bounds
    // every page to 20 years either side.
    if (role == UserRole.DOCTOR)
    {
      today = AppContext.getInstance().getCalendarHelper();
    }
    else
    {
      today = LocalDate.now();
    }
    selectedDate = today;

    // Must be set before the refresh below, because createMonthView reads collapsible.
    setCollapsible(collapsible);

    this.listener = listener;
    // Replaces the today value set just above, so the initial selection is baseDate.
    this.setSelectedDate(baseDate);
    refresh();
  }

  /**
   * lockedDate is null for month pages and the period's own start for week pages. Edit mode is
   * copied onto new pages because pages are rebuilt on every base-date change.
   */
  private CalendarPageManager createMonthView(LocalDate month, LocalDate lockedDate) {
    CalendarPageManager page = new CalendarPageManager(month, getSelectedDate(), lockedDate, getMode(),
            today.plusYears(-20), today.plusYears(20),
            dateListener, stateListener, role, collapsible, fixedHeight);
    if (editMode) {
      page.setDoctorEdit(true);
    }
    return page;
  }

  public void refresh() {
    arrangePages(0);
  }

  /**
   * currentPager must be 0 to 3; any other value leaves the ring empty.
   */
  public void arrangePages(int currentPager) {
    pages.clear();
    CalendarPageManager A, B, C, D;

    LocalDate startMonth = baseDate;

    if (mode == CalendarState.MONTH) {
      A = createMonthView(startMonth, null);
      B = createMonthView(startMonth.plusMonths(1), null);
      C = createMonthView(startMonth.plusMonths(2), null);
      D = createMonthView(startMonth.minusMonths(1), null);
    } else {
      A = createMonthView(startMonth, startMonth);
      B = createMonthView(startMonth.plusWeeks(1), startMonth.plusWeeks(1));
      C = createMonthView(startMonth.plusWeeks(2), startMonth.plusWeeks(2));
      D = createMonthView(startMonth.minusWeeks(1), startMonth.minusWeeks(1));
    }

    // 四个页面循环使用，按当前页位置旋转顺序
    switch (currentPager) {
      // The base page lands at index currentPager, the next ones at +1 and +2 and the previous one
      // at -1, wrapping mod 4. For slot 2 the list is C, D, A, B, so index 2 is A and index 1 is
      // D.
      case 0:
        pages.add(A);
        pages.add(B);
        pages.add(C);
        pages.add(D);
        break;
      case 1:
        pages.add(D);
        pages.add(A);
        pages.add(B);
        pages.add(C);
        break;
      case 2:
        pages.add(C);
        pages.add(D);
        pages.add(A);
        pages.add(B);
        break;
      case 3:
        pages.add(B);
        pages.add(C);
        pages.add(D);
        pages.add(A);
        break;
    }
  }

  public void setMode(CalendarState state) {
    this.mode = state;
    Log.e("quill", "state=" + state);
    // The ring is rebuilt around the slot the pager shows now, so the visible position does not
    // jump.
    int current = viewPager.getCurrentItem() % 4;
    CalendarPageManager A = (CalendarPageManager) pages.get(current);
    // update base date & refresh
    if (state == CalendarState.MONTH) {
      // Month view starts from the visible page's active month, or from the selected date when the
      // month numbers match; only the month of year is compared.
      LocalDate base = A.getActiveMonth();
      if (base.getMonthOfYear() == getSelectedDate().getMonthOfYear()) {
        base = getSelectedDate();
      }
      setBaseDate(base, current);
    } else {
      // Week view keeps the selected date if it lies in the visible range, ends included;
      // otherwise it starts from the range's last day.
      if (A.getCurrentRange().getFrom().compareTo(getSelectedDate()) <= 0
              && A.getCurrentRange().getTo().compareTo(getSelectedDate()) >= 0) {
        setBaseDate(getSelectedDate(), current);
      } else {
        setBaseDate(A.getCurrentRange().getTo(), current);
      }
    }
    // The listener runs after the ring has been rebuilt.
    if (listener != null) {
      listener.onCalendarChanged();
    }
  }

  public void setSelectedDate(final LocalDate date) {
    this.selectedDate = date;
  }

  /**
   * Every base-date change rebuilds all four pages, and current keeps the base page at the visible
   * slot.
   */
  public void setBaseDate(final LocalDate date, int current) {
    this.baseDate = date;
    this.arrangePages(current);
  }

  public void setCollapsible(boolean collapsible) {
    this.collapsible = collapsible;
  }

  public CalendarPageManager getPage(int position) {
    // Pager positions grow without bound, and the modulo maps them onto the four-page ring, e.g.
    // position 9 is index 1.
    position = position % pages.size();
    return (CalendarPageManager) pages.get(position);
  }

  public LocalDate getSelectedDate() {
    return selectedDate;
  }

  /**
   * Only affects pages built afterwards; existing pages keep their setting until the next rebuild.
   */
  public void setFixedHeight(boolean fixedHeight) {
    this.fixedHeight = fixedHeight;
  }

  /**
   * Unlike fixedHeight, this also applies to the existing pages at once, not only to later ones.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    for (Object page : pages) {
      ((CalendarPageManager) page).setDoctorEdit(editMode);
    }
  }

  public CalendarState getMode() {
    return mode;
  }

  public CalendarPageManager getCurrentPage() {
    int current = viewPager.getCurrentItem() % 4;
    return (CalendarPageManager) pages.get(current);
  }
}

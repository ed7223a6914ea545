/*
 * One month of the calendar as a range from its 1st to its last day, laid out as a list of
 * WeekData rows that start on Mondays. Moving to the next or previous month resets the range and
 * rebuilds the rows, but only within the optional min and max dates. trySelect records which row
 * took a date, and selectDate hands a new date to the row already selected.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarRange;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MonthCalendarPage extends CalendarRange {
  private final List items = new ArrayList();
  /**
   * -1 means that no row holds the selection.
   */
  private int selectedIndex = -1;

  public MonthCalendarPage(final LocalDate month, final LocalDate min, final LocalDate max,
                         final LocalDate lockSelection) {
    // The range covers the whole month; e.g. a 30-day month ends on its 30th.
    super(month.withDayOfMonth(1), month.withDayOfMonth(month.dayOfMonth().getMaximumValue()), "yyyy MMMM", min, max, lockSelection);
    buildItems();
  }

  @Override
  public void selectDate(final LocalDate date) {

    // A null date is ignored.
    if(date == null) {
      return;
    }
    if (isSelected() && isInView(date)) {
      for (Object item : items) {
        WeekData weekData = (WeekData) item;
        if (weekData.isSelected()) {
          if (weekData.contains(date)) {
            // The page drops its own selected flag and row index before handing the date to the
            // row that contains it.
            selectedIndex = -1;
            setSelected(false);
            weekData.selectDate(date);
          }
        }
      }
    }
  }

  /**
   * Returns false when the max date's year and month are at or before the page's last month, e.g.
   * a max date in the page's own month; with no max date there is no limit.
   */
  public boolean canGoNext() {
    LocalDate month = getMaxDate();
    if (month != null) {
      LocalDate otherMonth = getTo();

      return !(month.getYear() <= otherMonth.getYear()
              && (month.getYear() != otherMonth.getYear() || month.getMonthOfYear() <= otherMonth.getMonthOfYear()));
    }
    return true;
  }

  /**
   * Mirror of canGoNext: returns false when the min date's year and month are at or after the
   * page's first month.
   */
  public boolean canGoPrev() {
    LocalDate month = getMinDate();
    if (month != null) {
      LocalDate otherMonth = getFrom();

      return !(month.getYear() >= otherMonth.getYear()
              && (month.getYear() != otherMonth.getYear() || month.getMonthOfYear() >= otherMonth.getMonthOfYear()));
    }
    return true;
  }

  @Override
  public boolean trySelect(final LocalDate date) {

    // Rows are tried in order, and the first that accepts the date becomes the selected row.
    for (int i = 0, size = items.size(); i < size; i++) {
      final WeekData weekData = (WeekData) items.get(i);
      if (weekData.trySelect(date)) {
        selectedIndex = i;
        setSelected(true);
        return true;
      }
    }
    return false;
  }

  @Override
  public LocalDate findSameDay(final LocalDate dateInMonth) {
    LocalDate sameDay = null;
    // Returns the selected date when the given date shares its year and month; otherwise, or for a
    // null input, returns null.
    if (dateInMonth != null) {
      LocalDate selected = getSelectedDate();
      if ((dateInMonth.getYear() == selected.getYear())
              && (dateInMonth.getMonthOfYear() == selected.getMonthOfYear())) {
        sameDay = selected;
      }
    }
    return sameDay;
  }

  @Override
  public boolean nextMonth() {
    if (canGoNext()) {
      // The day after the old last day is the 1st of the next month, and the range then runs to
      // that month's last day.
      setFrom(getTo().plusDays(1));
      setTo(getFrom().withDayOfMonth(getFrom().dayOfMonth().getMaximumValue()));
      buildItems();
      return true;
    }
    return false;
  }

  @Override
  public boolean prevMonth() {
    if (canGoPrev()) {
      // The day before the 1st falls in the previous month, and withDayOfMonth(1) moves back to
      // that month's 1st.
      setFrom(getFrom().minusDays(1).withDayOfMonth(1));
      setTo(getFrom().withDayOfMonth(getFrom().dayOfMonth().getMaximumValue()));
      buildItems();
      return true;
    }
    return false;
  }

  public List getItems() {
    return items;
  }

  public void buildItems() {
    // Rebuilding clears the page's selected flag, so a month change drops the selection.
    setSelected(false);

    items.clear();
    // withDayOfWeek(1) gives the ISO Monday of the week holding the 1st, which may fall in the
    // previous month.
    LocalDate day = getFrom().withDayOfWeek(1);
    // The 16th always lies inside the month, so it fixes which month the rows belong to.
    int thisMonth = getFrom().plusDays(15).getMonthOfYear();
    int startEveryMonth = 0;
    // The first row is tested once, then rows are added while their Monday is on or before the
    // last day. For a 30-day month whose 1st is a Wednesday, rows start on the Monday two days
    // before, then on the 6th, 13th, 20th and 27th. The next Monday is past the 30th, so there are
    // five rows.
    while (startEveryMonth == 0 || (getTo().compareTo(day) >= 0)) {
      WeekData weekData = new WeekData(day, getToday(), getMinDate(), getMaxDate());
      if (startEveryMonth != 0 || weekData.getTo().getMonthOfYear() == thisMonth) {
        items.add(weekData);
      }
      day = day.plusWeeks(1);
      startEveryMonth++;
    }
    WeekData lastWeekData = new WeekData(day, getToday(), getMinDate(), getMaxDate());
    // One more row is added only when its Monday is still in thisMonth.
    if (lastWeekData.getFrom().getMonthOfYear() == thisMonth) {
      items.add(lastWeekData);
    }

    WeekData lastWeek = (WeekData) getItems().get(getItems().size() - 1);
    // Finally, the last row is dropped when its Monday lies outside thisMonth.
    if (lastWeek.getFrom().getMonthOfYear() != thisMonth) {
      getItems().remove(lastWeek);
    }
  }
}

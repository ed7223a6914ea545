/*
 * Builds a year, month and day picker from three scrolling lists side by side, and reads the date
 * back from where those lists are positioned. Choosing a year or month calls updateDayList, which
 * moves the shared Calendar to that month, rebuilds the day labels from its real day range and
 * clamps the selected day to fit. setIsCanSelectFutureDate(false) records today in currentYear,
 * currentMonth and currentDay and attaches a scroll listener to all three lists. After that, each
 * finished scroll runs resetDate to pull a later date back to today; those three fields stay 0
 * until that call.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shu.dong.shu.plugin.Res;

public class DatePickerView extends LinearLayout {
	/**
	 * Scratch calendar shared by getDayData, updateDayList and setDay; each one moves it to the
	 * month it needs before reading that month's day range.
	 */
	private Calendar calendar;
	/**
	 * Today's date, with currentMonth one-based unlike Calendar.MONTH; all three fields are set
	 * only by setIsCanSelectFutureDate(false).
	 */
	private int currentDay;

	private int currentMonth;
	private int currentYear;

	private SingleListView daySelect;
	private boolean isCanSelectFutureDate = true;
	/**
	 * Last idle state reported by the scroll listener; while future dates are disallowed, the year
	 * and month handlers rebuild the day list only when this is false.
	 */
	boolean isScrollIdle = false;

	/**
	 * Visible row count shared by all three lists; getYear and setYear use it to convert between
	 * the top visible row and the year on the middle row.
	 */
	SingleListView.Number number = SingleListView.Number.FIVE;

	SingleListView.OnScrollStateChangedListener onScrollStateChangedListener = new SingleListView.OnScrollStateChangedListener() {

		@Override
		public void scrollStateToIDLE(boolean isScrollIdle) {
			DatePickerView.this.isScrollIdle = isScrollIdle;
			if (isScrollIdle && !isCanSelectFutureDate()) {
				// While future dates are disallowed, a finished scroll snaps any later date back
				// to today.
				resetDate(getYear(), getMonth(), getDay());
			}
		}
	};
	SingleListView monthSelect;
	private SingleListView yearSelect;

	static {
		// Runs once when the class loads, before any picker is built.
		Res.init();
	}

	public DatePickerView(Context context) {
		super(context);
		init();
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Labels each day of the calendar's current month, from its actual minimum to its actual
	 * maximum, so the list length follows that month's length.
	 */
	private List<String> getDayData() {
		List<String> list = new ArrayList<String>();
		int minDay = calendar.getActualMinimum(Calendar.DATE);
		int maxDay = calendar.getActualMaximum(Calendar.DATE);
		for (int day = minDay; day <= maxDay; ++day) {
			list.add(getResources()
					.getString(Res.string.date_picker_day, day));
		}
		return list;
	}

	private List<String> getMonthData() {
		List<String> list = new ArrayList<String>();
		for (int month = 0; month < 12; ++month) {
			list.add(getResources().getString(Res.string.date_picker_month,
					month + 1));
		}

		return list;
	}

	private void init() {
		calendar = Calendar.getInstance();
		setOrientation(LinearLayout.HORIZONTAL);

		yearSelect = new YearListView(this, getContext());
		monthSelect = new SingleListView(getContext(), number, true);
		daySelect = new SingleListView(getContext(), number, true);

		yearSelect.setCalendarStyle(true);
		monthSelect.setCalendarStyle(true);
		daySelect.setCalendarStyle(true);

		addView(yearSelect, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		addView(monthSelect, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		addView(daySelect, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));

		// Month labels never change; the first day list follows the month the calendar holds at
		// construction.
		monthSelect.setData(getMonthData());
		daySelect.setData(getDayData());

		yearSelect
				.setOnItemSelectedListener(new SingleListView.OnItemSelectedListener() {

					public void onItemSelected(int position) {
						// getMonth() is one-based, hence the - 1, because updateDayList takes a
						// zero-based month.
						int year = position + 1;
						if (isCanSelectFutureDate()) {
							updateDayList(year, getMonth() - 1, getDay());
						} else if (!isScrollIdle) {
							updateDayList(year, getMonth() - 1, getDay());
						}
					}
				});

		monthSelect
				.setOnItemSelectedListener(new SingleListView.OnItemSelectedListener() {
					public void onItemSelected(int position) {
						// The modulo folds a position in a repeating list onto the twelve months:
						// with 12 items, position 14 gives month 3.
						int month = position
								% monthSelect.getActualCount() + 1;
						if (isCanSelectFutureDate()) {
							updateDayList(getYear(), month - 1, getDay());
						} else if (!isScrollIdle) {
							updateDayList(getYear(), month - 1, getDay());
						}
					}
				});
	}

	/**
	 * Moves the calendar to the given year and zero-based month, rebuilds the day list, and
	 * reselects the day clamped to that month's length; for example, day 31 becomes 30 in a 30-day
	 * month.
	 */
	final void updateDayList(int year, int month, int day) {
		// Setting the day to 1 first keeps a lenient Calendar from rolling a day such as 31 into
		// the next month when the year and month change.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// month is zero-based and currentMonth one-based, hence the - 1; a month after the current
		// one leaves the day list unchanged, although the calendar has already moved.
		if (!isCanSelectFutureDate() && (year > currentYear
				|| year == currentYear && month > currentMonth - 1)) {
			return;
		}

		calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
		daySelect.setData(getDayData());
		daySelect.setPosition(calendar.get(Calendar.DATE) - 1);
	}

	public int getDay() {
		return daySelect.getSelectedItemPosition() + 1;
	}

	/**
	 * 选中的日期，格式 年-月-日
	 */
	public String getDate() {
		// For year 7, month 3 and day 9 this gives "7-03-09"; the year is not padded.
		return String.format("%d-%02d-%02d", getYear(), getMonth(), getDay());
	}

	public int getMonth() {
		return monthSelect.getSelectedItemPosition() + 1;
	}

	/**
	 * YearAdapter shows year p - 2 at row p, and the chosen year sits on the middle visible row.
	 * With FIVE rows the middle row is first + 2, so the year equals the first visible position;
	 * each extra pair of rows adds one.
	 */
	public int getYear() {
		int year = 0;
		switch (number) {
		case THREE:
			year = yearSelect.getFirstVisiblePosition() - 1;
			break;
		case FIVE:
			year = yearSelect.getFirstVisiblePosition();
			break;
		case SEVEN:
			year = yearSelect.getFirstVisiblePosition() + 1;
			break;
		case NINE:
			year = yearSelect.getFirstVisiblePosition() + 2;
			break;
		default:
			year = yearSelect.getFirstVisiblePosition() + 3;
			break;
		}
		return year;
	}

	public boolean isCanSelectFutureDate() {
		return isCanSelectFutureDate;
	}

	/**
	 * Clamps the selection to today one field at a time: the year first, then the month only if
	 * the shown year is at or past the current year, then the day only if the shown year and month
	 * are at or past today's.
	 */
	public void resetDate(int year, int month, int day) {
		if (year > currentYear) {
			setYear(currentYear);
		}
		if (getYear() >= currentYear && month > currentMonth) {
			setMonth(currentMonth);
		}
		if (getYear() >= currentYear && getMonth() >= currentMonth
				&& day > currentDay) {
			setDay(currentDay);
		}
	}

	public void setDay(int day) {
		// Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH, so the range check uses the month
		// now shown; a day outside that month is ignored.
		calendar.set(1, getYear());
		calendar.set(2, getMonth() - 1);
		if ((day >= calendar.getActualMinimum(Calendar.DATE))
				&& (day <= calendar.getActualMaximum(Calendar.DATE))) {
			daySelect.setPosition(day - 1);
		}
	}

	public void setIsCanSelectFutureDate(boolean isCanSelectFutureDate) {
		this.isCanSelectFutureDate = isCanSelectFutureDate;
		// Only the false case records today and attaches the listener; setting true later leaves
		// both in place.
		if (!isCanSelectFutureDate) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			currentYear = calendar.get(Calendar.YEAR);
			currentMonth = calendar.get(Calendar.MONTH) + 1;
			currentDay = calendar.get(Calendar.DATE);

			yearSelect
					.setOnScrollStateChangedListener(onScrollStateChangedListener);
			monthSelect
					.setOnScrollStateChangedListener(onScrollStateChangedListener);
			daySelect
					.setOnScrollStateChangedListener(onScrollStateChangedListener);
		}
	}

	public void setMonth(int month) {
		// Months outside 1 to 12 are ignored; the list index is zero-based.
		if (month >= 1 && month <= 12) {
			monthSelect.setPosition(month - 1);
		}
	}

	public void setYear(int year) {
		// Years outside 1 to 10000, the range YearAdapter labels, are ignored. The THREE to NINE
		// cases invert getYear: with FIVE rows, year 2000 puts row 2000 at the top, so row 2002,
		// which shows year 2000, is in the middle.
		if (year >= 1 && year <= 10000) {
			switch (number) {
			case THREE:
				yearSelect.setSelection(year + 1);
				break;
			case FIVE:
				yearSelect.setSelection(year);
				break;
			case SEVEN:
				yearSelect.setSelection(year - 1);
				break;
			case NINE:
				yearSelect.setSelection(year - 2);
				break;
			default:
				yearSelect.setSelection(year - 1);
				break;
			}
		}
	}
}

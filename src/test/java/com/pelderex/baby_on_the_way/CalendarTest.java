/*
 * Checks the assistant tab's month calendar, and separately the clinic report list screen. The
 * helpers log in a new account, store events through EventDao for that user, and then open the
 * assistant tab. They find day cells on the calendar page that the view pager currently shows. The
 * calendar test places one ULTRASONIC event three days from today, within the same month. It then
 * checks the month label, the event dots, the stage colour, the clicked day's event list, paging
 * to the next month and going back to today.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.fragment.MainCalendarFragment;
import com.pelderex.baby_on_the_way.ui.widget.calendar.DateFragment;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.MyDayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: the assistant calendar: stage colours, event dots, a day's events, paging and today. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** MainActivity logged in with a new account (period data), on the assistant tab (events stored first). */
    public static Fragment assistantTab(Activity main, EventDto... events) {
        // Events are stored under the logged-in user's id, so the login must come first. They are
        // inserted before the tab click that opens the assistant tab.
        AppDriver.login(main, AppDriver.newAccount(true));
        for (EventDto e : events) new EventDao(main, AppContext.getInstance().getUserId()).insertEvent(e);
        click(main, R.id.ll_new_main_tab_item_assistant);
        return MainScreenTest.visibleTab(main);
    }

    /** The calendar page shown by a MainCalendarFragment. */
    public static DateFragment shownPage(MainCalendarFragment calendar) {
        // Pages are found by the FragmentPagerAdapter tag android:switcher:<pager id>:<index>.
        // Here the index is the current item modulo 4, so for example item 6 gives index 2.
        int index = calendar.viewPager.getCurrentItem() % 4;
        return (DateFragment) calendar.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + calendar.viewPager.getId() + ":" + index);
    }

    /** The visible cell of this day of month on the shown page. */
    public static MyDayView cell(MainCalendarFragment calendar, int day) {
        // Scans every day cell of every week row and matches the day number text. Only shown cells
        // count, so a cell with the same number that is not shown is skipped. Null comes back when
        // no shown cell has that day.
        ViewGroup weeks = shownPage(calendar).calendarView.getWeeksView();
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int i = 0; i < week.getChildCount(); i++) {
                MyDayView v = (MyDayView) week.getChildAt(i);
                if (v.isShown() && ((TextView) v.findViewById(R.id.tv_day)).getText().toString().equals("" + day)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The event starts at 09:00 local time on the given day. Its id is a fresh random UUID, so
     * repeated calls get distinct ids.
     */
    public static EventDto eventAt(org.joda.time.LocalDate day, EventDto.Type type) {
        EventDto e = new EventDto();
        e.setId(java.util.UUID.randomUUID().toString());
        e.setType(type);
        e.setStartDate(day.toDateTimeAtStartOfDay().plusHours(9).getMillis());
        return e;
    }

    @Test
    public void A1_stagesDotsDayEventsPagingAndToday() {
        Activity main = AppDriver.start();
        org.joda.time.LocalDate today = org.joda.time.LocalDate.now();
        // The other day stays in the current month. After the 15th it is three days back,
        // otherwise three days ahead. For example, the 20th gives the 17th and the 10th gives the
        // 13th.
        org.joda.time.LocalDate other = today.getDayOfMonth() > 15 ? today.minusDays(3) : today.plusDays(3);
        Fragment tab = assistantTab(main, eventAt(other, EventDto.Type.ULTRASONIC));

        MainCalendarFragment calendar = (MainCalendarFragment) tab.getChildFragmentManager().findFragmentById(R.id.ll_calendar);
        assertNotNull(calendar);
        View root = tab.getView();
        assertEquals("" + today.getMonthOfYear(), ((TextView) root.findViewById(R.id.tv_date_month)).getText().toString());
        MyDayView todayCell = cell(calendar, today.getDayOfMonth());
        MyDayView otherCell = cell(calendar, other.getDayOfMonth());
        // Only the event day carries the dot; today has none.
        assertEquals(View.VISIBLE, otherCell.findViewById(R.id.iv_has_event_indicate).getVisibility());
        assertEquals(View.GONE, todayCell.findViewById(R.id.iv_has_event_indicate).getVisibility());
        // the period started 5 days ago: that day is coloured by its stage, not the "no stage" colour
        assertTrue(((TextView) otherCell.findViewById(R.id.tv_day)).getCurrentTextColor()
                != main.getResources().getColor(R.color.ass_period_none));

        // The event list starts empty. Clicking the event day must list exactly one event, named
        // by the ultrasound label.
        ViewGroup list = root.findViewById(R.id.ll_event_list);
        assertEquals(0, list.getChildCount());
        assertTrue(otherCell.performClick());
        AppDriver.run(300);
        assertEquals(1, list.getChildCount());
        assertEquals("B超", ((TextView) list.getChildAt(0).findViewById(R.id.tv_events_item_name)).getText().toString());

        // After nextMonth the label shows the following month. Day 28 exists in every month, so a
        // shown cell for it must be found.
        calendar.nextMonth();
        AppDriver.run(300);
        assertEquals("" + today.plusMonths(1).getMonthOfYear(), ((TextView) root.findViewById(R.id.tv_date_month)).getText().toString());
        assertNotNull(cell(calendar, 28));

        // The today button brings the label back to the current month, and the day's event list is
        // empty again.
        click(main, R.id.tv_calendar_today);
        assertEquals("" + today.getMonthOfYear(), ((TextView) root.findViewById(R.id.tv_date_month)).getText().toString());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void X7_clinicReportListShowsItsReportRowsAndGoesBack() {
        // The report screen is opened directly by intent. The adapter's row at position 9 is built
        // with getView, so the adapter must hold at least ten rows. That row's three texts must
        // equal the report string resources.
        android.content.Intent host = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pelderex.baby_on_the_way.ui.activity.HistoryMedicalReportActivity.class);
        Activity reports = AppDriver.open(host);
        assertEquals(reports.getString(R.string.clinic_reprot_my_report), AppDriver.text(reports, R.id.tv_favor_title));
        android.widget.ListView list = reports.findViewById(R.id.lv_medical_report);
        View row = list.getAdapter().getView(9, null, list);
        assertEquals(reports.getString(R.string.clinic_report_question), ((TextView) row.findViewById(R.id.tv_clinic_report_question)).getText().toString());
        assertEquals(reports.getString(R.string.clinic_report_doctor_name), ((TextView) row.findViewById(R.id.tv_clinic_report_doctor_name)).getText().toString());
        assertEquals(reports.getString(R.string.clinic_report_reply_content), ((TextView) row.findViewById(R.id.tv_clinic_report_reply_content)).getText().toString());
        // The view whose text is the back string is tapped, and the activity must then be
        // finishing.
        BbsCircleTest.tap(reports, reports.getString(R.string.a2_back));
        assertTrue(reports.isFinishing());
    }
}

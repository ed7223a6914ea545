/*
 * Covers two history screens that list records from the server. Both tests first call
 * loginWithSyncedEvent, which logs in, stores an ultrasonic event dated yesterday and waits for
 * the sync service to send it. A8 opens the advice list grouped by day and then a record's detail.
 * A9 opens the e-journey, closes the current cycle and starts a new one, goes through the cycle
 * history into the closed cycle's range, then returns and refreshes the first page.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.CalendarTest;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.activity.EventTest;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A8 doctor-advice history and A9 e-journey, from the person tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Logs in and stores an event with a comment, sent to the server by G6. */
    static EventDao loginWithSyncedEvent(Activity main, String pictureType) {
        AppDriver.login(main, AppDriver.newAccount(true));
        EventDto e = CalendarTest.eventAt(LocalDate.now().minusDays(1), EventDto.Type.ULTRASONIC);
        // The comment text set here is what both tests later expect in the detail view.
        e.setComment("医生说卵泡正常");
        // A8 passes null and A9 passes "1"; the value is only set on the event bean here.
        e.getEventBean().setPictureType(pictureType);
        EventDao dao = new EventDao(main, AppContext.getInstance().getUserId());
        dao.insertEvent(e);
        EventTest.runService("com.pelderex.baby.action_sync_event_list");
        // Waiting until no event is unsynced makes sure the event has been sent before any list
        // loads from the server.
        AppDriver.waitFor(() -> dao.getUnsyncedEvents().isEmpty());
        return dao;
    }

    @Test
    public void A8_adviceGroupedByDayThenDetail() {
        Activity main = AppDriver.start();
        loginWithSyncedEvent(main, null);
        click(main, R.id.person_btn_patient);
        HistoryFragment history = CostTest.shown(main, HistoryFragment.class);
        PatientHistoryFragment advice = history.patientFragment;
        ListView list = advice.listView.getListView();
        // Loading is asynchronous, so this waits until the adapter holds more items than its
        // headers and footers, meaning at least one data row; index getHeaderViewsCount is that
        // first data row.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View day = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        LocalDate today = LocalDate.now().minusDays(1);
        // The day label is the month and day without padding, for example "3.7" for March 7, taken
        // from yesterday's date, which is the event's day.
        assertEquals(today.getMonthOfYear() + "." + today.getDayOfMonth(), ((TextView) day.findViewById(R.id.item_mood_date)).getText().toString());
        ViewGroup records = day.findViewById(R.id.layout_patient_record);
        // The day group must hold exactly one record, the stored event.
        assertEquals(1, records.getChildCount());

        assertTrue(records.getChildAt(0).performClick());
        AppDriver.run(300);
        PatientDetailFragment detail = CostTest.shown(main, PatientDetailFragment.class);
        assertEquals("医生说卵泡正常", ((TextView) detail.getView().findViewById(R.id.mood_detail_content)).getText().toString());
    }

    @Test
    public void A9_eJourneyListsOwnEventsAndPastCycles() {
        Activity main = AppDriver.start();
        loginWithSyncedEvent(main, "1");
        // the cycle is closed now and the next one begins (as A6's "new cycle" does)
        UserDao user = new UserDao(main);
        CycleDto cycle = user.getCachedCycle(AppContext.getInstance().getUserId());
        cycle.setEndtimestamp("" + System.currentTimeMillis());
        try {
            user.saveCycle(cycle);
            // The new cycle is created with the closed cycle's start timestamp and user id;
            // checked exceptions from the dao are turned into AssertionError so that they fail the
            // test.
            user.createCycle(true, cycle.getStarttimestamp(), 1, cycle.getUserid());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        click(main, R.id.person_item_medical_history);
        PatientHistoryFragmentNew journey = CostTest.shown(main, PatientHistoryFragmentNew.class);
        ListView list = journey.historyList.getListView();
        AppDriver.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The first data row names the ultrasonic event.
        assertEquals(main.getString(R.string.event_name_ultrasonic), ((TextView) row.findViewById(R.id.item_event_name)).getText().toString());
        // row > detail
        assertTrue(row.performClick());
        AppDriver.run(300);
        assertEquals("医生说卵泡正常", ((TextView) CostTest.shown(main, PatientDetailFragment.class).getView().findViewById(R.id.mood_detail_content)).getText().toString());
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().popBackStack();
        AppDriver.run(300);

        // "history" lists the cycles; the current one (no end) is not offered
        assertTrue(journey.getView().findViewById(R.id.rl_right).performClick());
        AppDriver.run(300);
        PatientHistoryCycleFragment cycles = CostTest.shown(main, PatientHistoryCycleFragment.class);
        ListView cycleList = cycles.getView().findViewById(R.id.listview_history_cycle);
        // The adapter may still be null while loading; two entries are expected, the closed cycle
        // and the new current one.
        AppDriver.waitFor(() -> cycleList.getAdapter() != null && cycleList.getAdapter().getCount() == 2);
        // the closed cycle opens its range, with the event in it; the current one (no end) is not offered
        View closed = cycleList.getAdapter().getView(0, null, cycleList).findViewById(R.id.item_list_history_cycle);
        // Row 1 is the current cycle, whose item is GONE, so it cannot be opened.
        assertEquals(View.GONE, cycleList.getAdapter().getView(1, null, cycleList).findViewById(R.id.item_list_history_cycle).getVisibility());
        assertTrue(closed.performClick());
        AppDriver.run(300);
        PatientHistoryFragmentNew2 range = CostTest.shown(main, PatientHistoryFragmentNew2.class);
        ListView rangeList = range.historyList.getListView();
        // The closed cycle's range must list exactly one event, yesterday's.
        AppDriver.waitFor(() -> rangeList.getAdapter().getCount() == 1 + rangeList.getHeaderViewsCount() + rangeList.getFooterViewsCount());

        // back on the first page, a refresh still lists from the current cycle's start, with no end
        new EventDao(main, AppContext.getInstance().getUserId()).insertEvent(CalendarTest.eventAt(LocalDate.now().plusDays(1), EventDto.Type.ULTRASONIC));
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().popBackStack();
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().popBackStack();
        // The two pops undo the range page and the cycle page, in that order, so the journey list
        // is on top again.
        AppDriver.run(300);
        journey.historyList.toRefresh();
        // Two data rows are expected, yesterday's event and the one just stored for tomorrow.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}

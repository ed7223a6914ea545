/*
 * Checks that the main page's day strip and mini calendar follow the date carousel. After login an
 * ultrasonic event is stored for tomorrow, MainPageFragment is found among the activity's
 * fragments, and the EventsFragment strip is taken from its child manager by container id. cells
 * reads the strip's names before and after tapping tomorrow's card and after a time-tick
 * broadcast. Clicking the event's cell must open AddEventActivity carrying that event.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.CalendarTest;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.activity.AddEventActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A4: the main page's day strip and mini calendar follow the date carousel. */
@RunWith(RobolectricTestRunner.class)
public class MainEventsTest {

    /** The names shown in the strip's cells, dividers left out. */
    static List<String> cells(EventsFragment strip) {
        // Children without a tv_event_name view, such as dividers, are skipped, so the list holds
        // only the cells' names.
        ViewGroup root = strip.getView().findViewById(R.id.ll_events_list_root);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView name = root.getChildAt(i).findViewById(R.id.tv_event_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void A4_dayStripAndMiniCalendarFollowTheCarousel() {
        Activity main = AppDriver.start();
        AppDriver.login(main, AppDriver.newAccount(true));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        new EventDao(main, AppContext.getInstance().getUserId()).insertEvent(CalendarTest.eventAt(tomorrow, EventDto.Type.ULTRASONIC));
        click(main, R.id.ll_new_main_tab_item_mainpage);
        MainPageFragment page = null;
        // Unlike shown, this loop ignores visibility and keeps the last match; when none is found,
        // page stays null and the next line throws.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPageFragment) page = (MainPageFragment) f;
        }
        EventsFragment strip = (EventsFragment) page.getChildFragmentManager().findFragmentById(R.id.ll_addEvent);
        String none = main.getString(R.string.event_name);
        // With no event today, the strip shows three placeholder cells, all showing the generic
        // event_name string.
        assertEquals(3, cells(strip).size());
        assertTrue(cells(strip).stream().allMatch(none::equals));

        // tap tomorrow's card: the carousel centres it, the strip and the mini calendar follow
        int centre = page.recyclerView.getCenterChildPosition();
        // The card right of the centre is tomorrow's, because today's card starts centred.
        View next = page.recyclerView.getLayoutManager().findViewByPosition(centre + 1);
        assertTrue(next.performClick());
        // The longer 1500 ms run lets the carousel's scroll to the tapped card finish before its
        // position is checked.
        AppDriver.run(1500);
        assertEquals(centre + 1, page.recyclerView.getCenterChildPosition());
        List<String> shown = cells(strip);
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.event_name_ultrasonic)));
        // At least three cells remain, placeholders included, next to the event's cell.
        assertTrue(shown.size() >= 3);
        assertEquals(tomorrow.toString(), page.calendarFragment.calendarController.getSelectedDate().toString());

        // every minute the strip is redrawn with the same day
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppDriver.run(300);
        assertEquals(shown, cells(strip));

        // the event's cell opens it
        ViewGroup root = strip.getView().findViewById(R.id.ll_events_list_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView name = root.getChildAt(i).findViewById(R.id.tv_event_name);
            // Only the ultrasonic cell has a name other than the placeholder, so exactly one cell
            // is clicked and it opens the next activity.
            if (name != null && !none.equals(name.getText().toString())) root.getChildAt(i).performClick();
        }
        AddEventActivity opened = (AddEventActivity) AppDriver.next(main);
        // The event reaches AddEventActivity as a parcelable EventDto stored under EventDto.TAG.
        assertEquals(EventDto.Type.ULTRASONIC, ((EventDto) opened.getIntent().getParcelableExtra(EventDto.TAG)).getType());
    }
}

/*
 * Checks EventDao, which stores events per user ID and expands each one over the days of its
 * duration, using two events built by the helpers at and event. The first test checks day lookups,
 * user separation and filterEvents windows. The second checks that a deleted event leaves the day
 * view but still waits for the sync. A last test checks EventBean's follicle JSON setter.
 */
package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelderex.baby_on_the_way.bean.EventBean;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local events through BabyProvider's per-user tables, as the calendars and the sync read them. */
@RunWith(RobolectricTestRunner.class)
public class EventDaoTest {

    static long at(int d, int h, int m, int s) {
        // Clearing the calendar zeroes milliseconds and unset fields, so equal arguments always
        // give equal millis and the assertions can compare exact values.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, d, h, m, s);
        return c.getTimeInMillis();
    }

    /**
     * Builds a minimal event: only id, type, start, duration and the bean's picture type are set,
     * since those are all the DAO queries here depend on.
     */
    static EventDto event(String id, EventDto.Type type, long start, int duration, String pictureType) {
        EventDto e = new EventDto();
        e.setId(id);
        e.setType(type);
        e.setStartDate(start);
        e.setDuration(duration);
        EventBean bean = new EventBean();
        bean.setPictureType(pictureType);
        e.setEventBean(bean);
        return e;
    }

    @Test
    public void eventsAreKeptPerUserAndPerDay() {
        Context context = RuntimeEnvironment.getApplication();
        EventDao mine = new EventDao(context, "u1");
        mine.insertEvent(event("e1", EventDto.Type.INJECTION, at(10, 9, 30, 42), 2, "1"));
        mine.insertEvent(event("e2", EventDto.Type.SUCCESS, at(10, 8, 0, 0), 0, ""));

        // duration 2 gives the start day and the two days after it; SUCCESS is no calendar event
        assertEquals(1, mine.getEventsOfDay(at(10, 0, 0, 0)).size());
        // The INJECTION starts at day 10 09:30:42 with duration 2, so it covers days 10, 11 and
        // 12; on day 12 the real date is 09:30:00, with the seconds dropped and the clock time
        // kept.
        assertEquals(at(12, 9, 30, 0), mine.getEventsOfDay(at(12, 12, 0, 0)).get(0).getRealDate());
        // Day 13 is past the start day plus the two days after it, so it finds nothing.
        assertEquals(0, mine.getEventsOfDay(at(13, 0, 0, 0)).size());
        // A DAO for another user ID sees none of u1's rows.
        assertEquals(0, new EventDao(context, "u2").getEventsOfDay(at(10, 0, 0, 0)).size());

        // Picture type "1" from day 10 with an empty end value returns three rows, one for each
        // day the event covers.
        assertEquals(3, mine.filterEvents("1", String.valueOf(at(10, 0, 0, 0)), "").size());
        // A window inside day 11 keeps only that day's row.
        assertEquals(1, mine.filterEvents("1", String.valueOf(at(11, 0, 0, 0)), String.valueOf(at(11, 23, 0, 0))).size());
        assertEquals(0, mine.filterEvents("2", String.valueOf(at(1, 0, 0, 0)), "").size());
    }

    @Test
    public void aDeletedEventLeavesTheDaysAndWaitsForTheSync() {
        EventDao dao = new EventDao(RuntimeEnvironment.getApplication(), "u1");
        dao.insertEvent(event("e3", EventDto.Type.MEDICINE, at(20, 7, 0, 0), 0, ""));
        // A fresh insert counts as unsynced before any delete.
        assertTrue(dao.getUnsyncedEvents().size() > 0);
        dao.markDeleted("e3");
        assertEquals(0, dao.getEventsOfDay(at(20, 0, 0, 0)).size());
        // Deletion leaves a marked row behind rather than removing it, so the sync can still send
        // the ID.
        assertTrue(dao.getUnsyncedDeletedIds().contains("e3"));
        assertTrue(dao.hasDeletedEvent("e3"));
    }

    @Test
    public void aFollicleStringAfterANullOneFillsTheList() {
        EventBean bean = new EventBean();
        bean.setLeftFollicleJaon(null);
        // Setting null first, then a JSON array of one object, must still yield a one-element
        // list.
        bean.setLeftFollicleJaon("[{\"leftValue\":\"12\",\"rightValue\":\"8\"}]");
        assertEquals(1, bean.getLeftFollicleList().size());
    }
}

/*
 * Checks the cycle arithmetic without any UI. It covers the stage dates and stage numbers of a
 * BabyCycle built from server-style data, and CycleCalculator's constellation index and whole
 * years between dates. It also checks a new cycle computed for a range with zero ovulation and
 * period days. Dates are built at local midnight so that they compare exactly.
 */
package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;

import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.sql.table.CycleRange;
import com.pelderex.baby_on_the_way.util.CycleCalculator;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.joda.time.LocalDate;

/** The IVF cycle rules the calendars, the main page and the stage circle rest on. */
@RunWith(RobolectricTestRunner.class)
public class CycleRulesTest {

    static Date date(int y, int m, int d) {
        // clear() zeroes every field, including the time and milliseconds, so the Date is exactly
        // midnight. The 1-based month passed in becomes Calendar's 0-based month.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c.getTime();
    }

    static LocalDate day(int y, int m, int d) {
        return new LocalDate(y, m, d);
    }

    /** A cycle from the server: stages laid end to end from the start day. */
    static BabyCycle cycle() {
        CycleDto dto = new CycleDto();
        // The stage lengths in days are 22, 0, 7, 1, 2, 2, then s8 1 and s9 14, with no s7 set,
        // giving 49 days in all. From 1 March, 22 days reach 23 March and the 0-day stage adds
        // nothing. Seven more days reach 30 March, and 1+2+2+1 more reach 5 April.
        dto.setStarttimestamp(String.valueOf(date(2026, 3, 1).getTime()));
        dto.setS1("22"); dto.setS2("0"); dto.setS3("7"); dto.setS4("1");
        dto.setS5("2"); dto.setS6("2"); dto.setS8("1"); dto.setS9("14");
        return BabyCycle.cycleDtoToBabyCycle(dto);
    }

    @Test
    public void stagesFollowEachOtherFromTheStartDay() {
        BabyCycle c = cycle();
        assertEquals(date(2026, 3, 23), c.getJiangTiaoDate());
        assertEquals(date(2026, 3, 23), c.getChuPaiLuanDate()); // a stage of 0 days takes no day
        assertEquals(date(2026, 3, 30), c.getHCGDate());
        assertEquals(date(2026, 4, 5), c.getYanYunBaoTaiDate());
        // 22 March is the last day of stage 1. 23 March skips the empty stage 2 and is stage 3. 18
        // April, day 49, is the last day of stage 8. Days outside the cycle give 0.
        assertEquals(1, c.getPeriodByDate(day(2026, 3, 1)));
        assertEquals(1, c.getPeriodByDate(day(2026, 3, 22)));
        assertEquals(3, c.getPeriodByDate(day(2026, 3, 23)));
        assertEquals(4, c.getPeriodByDate(day(2026, 3, 30)));
        assertEquals(8, c.getPeriodByDate(day(2026, 4, 18)));
        assertEquals(0, c.getPeriodByDate(day(2026, 4, 19)));
        assertEquals(0, c.getPeriodByDate(day(2026, 2, 28)));
        // 30 March is day 30-23+1 = 8 of stage 3, which starts on 23 March. Stage 0 gives 0.
        assertEquals(8, c.getDaysInPeriod(day(2026, 3, 30), 3));
        assertEquals(0, c.getDaysInPeriod(day(2026, 3, 30), 0));
        assertEquals(22 + 0 + 7 + 1 + 2 + 2 + 1 + 14, c.getCycleDay()); // each stage once
    }

    @Test
    public void constellationAndAge() {
        // 20 January is index 9 and 21 January is index 10. 21 March is index 0, and 22 December
        // wraps back to 9. For yearsBetween, one day short of the birthday gives 29 and the
        // birthday itself gives 30.
        assertEquals(9, CycleCalculator.getConstellationIndex(date(2026, 1, 20)));
        assertEquals(10, CycleCalculator.getConstellationIndex(date(2026, 1, 21)));
        assertEquals(0, CycleCalculator.getConstellationIndex(date(2026, 3, 21)));
        assertEquals(9, CycleCalculator.getConstellationIndex(date(2026, 12, 22)));
        assertEquals(29, CycleCalculator.yearsBetween(date(1990, 6, 15), date(2020, 6, 14)));
        assertEquals(30, CycleCalculator.yearsBetween(date(1990, 6, 15), date(2020, 6, 15)));
    }

    @Test
    public void newCycleForAYoungMotherWithAShortPeriod() {
        // The end date carries the birth date here. With ovulation and period days at 0, the new
        // cycle spans the same 49 days from 1 March, and 23 March is stage 3.
        CycleRange range = new CycleRange();
        range.setStartDate(date(2026, 3, 1));
        range.setEndDate(date(1998, 5, 1)); // the mother's birth date
        range.setOvulationDay(0);
        range.setPeriodDays(0);
        BabyCycle c = CycleCalculator.createBabyCycle(RuntimeEnvironment.getApplication(), range);
        assertEquals(22 + 0 + 7 + 1 + 2 + 2 + 1 + 14, c.getCycleDay());
        assertEquals(date(2026, 3, 1), c.getStartDay());
        assertEquals(3, c.getPeriodByDate(day(2026, 3, 23)));
    }
}

// Stand-in: Joda-Time's DateTime under its obfuscated name, handing on to org.joda.time.DateTime
package org.a.a;

import java.util.Date;

import org.joda.time.DateTime;

public final class b_2 {

    final DateTime d;

    b_2(DateTime d) {
        this.d = d;
    }

    public b_2(long instant) {
        this(new DateTime(instant));
    }

    public b_2(Date instant) {
        this(new DateTime(instant));
    }

    public b_2(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
        this(new DateTime(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour));
    }

    public int f() {
        return d.getYear();
    }

    public int h() {
        return d.getMonthOfYear();
    }

    public int i() {
        return d.getDayOfMonth();
    }

    public int j() {
        return d.getHourOfDay();
    }

    public int k() {
        return d.getMinuteOfHour();
    }

    /** toDate() */
    public Date m() {
        return d.toDate();
    }
}

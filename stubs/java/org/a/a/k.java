// Stand-in: Joda-Time's Days under its obfuscated name, handing on to org.joda.time.Days
package org.a.a;

import org.joda.time.Days;

public final class k {

    private final Days days;

    private k(Days days) {
        this.days = days;
    }

    /** daysBetween(start, end) */
    public static k a(b_2 start, b_2 end) {
        return new k(Days.daysBetween(start.d, end.d));
    }

    /** getDays() */
    public int c() {
        return days.getDays();
    }
}

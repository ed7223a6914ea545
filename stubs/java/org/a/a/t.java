// Stand-in: Joda-Time's LocalTime under its obfuscated name, handing on to org.joda.time.LocalTime
package org.a.a;

import org.joda.time.LocalTime;

public final class t {

    final LocalTime time;

    public t(int hourOfDay, int minuteOfHour, int secondOfMinute) {
        this.time = new LocalTime(hourOfDay, minuteOfHour, secondOfMinute);
    }
}

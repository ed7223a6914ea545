// Stand-in: Joda-Time's LocalDate under its obfuscated name, handing on to org.joda.time.LocalDate
package org.a.a;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.LocalDate;

public final class r implements Serializable {

    private static final long serialVersionUID = 1L;

    final LocalDate d;

    r(LocalDate d) {
        this.d = d;
    }

    public r(int year, int monthOfYear, int dayOfMonth) {
        this(new LocalDate(year, monthOfYear, dayOfMonth));
    }

    /** now() */
    public static r a() {
        return new r(LocalDate.now());
    }

    /** fromDateFields(Date) */
    public static r a(Date date) {
        return new r(LocalDate.fromDateFields(date));
    }

    /** compareTo */
    public int a(r other) {
        return d.compareTo(other.d);
    }

    /** toString(pattern) */
    public String a(String pattern) {
        return d.toString(pattern);
    }

    /** toString(formatter) */
    public String a(org.a.a.e.c formatter) {
        return formatter.a(d);
    }

    /** toDateTime(LocalTime) */
    public b_2 a(t time) {
        return new b_2(d.toDateTime(time.time));
    }

    /** isAfter */
    public boolean b(r other) {
        return d.isAfter(other.d);
    }

    /** isBefore */
    public boolean c(r other) {
        return d.isBefore(other.d);
    }

    /** isEqual */
    public boolean d(r other) {
        return d.isEqual(other.d);
    }

    /** toDate() */
    public Date e() {
        return d.toDate();
    }

    public int f() {
        return d.getYear();
    }

    public int g() {
        return d.getMonthOfYear();
    }

    public int h() {
        return d.getDayOfMonth();
    }

    public r b(int years) {
        return new r(d.plusYears(years));
    }

    public r c(int months) {
        return new r(d.plusMonths(months));
    }

    public r d(int weeks) {
        return new r(d.plusWeeks(weeks));
    }

    public r e(int days) {
        return new r(d.plusDays(days));
    }

    public r f(int months) {
        return new r(d.minusMonths(months));
    }

    public r g(int weeks) {
        return new r(d.minusWeeks(weeks));
    }

    public r h(int days) {
        return new r(d.minusDays(days));
    }

    public r i(int dayOfMonth) {
        return new r(d.withDayOfMonth(dayOfMonth));
    }

    /** withDayOfWeek, 1 = Monday ... 7 = Sunday */
    public r j(int dayOfWeek) {
        return new r(d.withDayOfWeek(dayOfWeek));
    }

    /** dayOfMonth() */
    public Property j() {
        return new Property(d.dayOfMonth());
    }

    /** LocalDate.Property */
    public static final class Property {
        private final LocalDate.Property p;

        Property(LocalDate.Property p) {
            this.p = p;
        }

        /** getMaximumValue() */
        public int i() {
            return p.getMaximumValue();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof r && d.equals(((r) o).d);
    }

    @Override
    public int hashCode() {
        return d.hashCode();
    }

    @Override
    public String toString() {
        return d.toString();
    }
}

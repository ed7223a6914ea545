/*
 * Formats and parses dates with SimpleDateFormat in the default time zone and locale, and parses
 * numbers, returning 0 on failure. Stage lookups go to the BabyCycle held by AppContext. Many
 * public methods are aliases of format, toMillis or getPeriodByDate. All parsing of server text
 * goes through toMillis, which tries a raw millisecond number first and then two date patterns.
 */
package com.pelderex.baby_on_the_way.util;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;

import org.joda.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期格式化、解析，以及按当前周期（AppContext.getBabyCycle）计算日期所在阶段
 */
public class DateUtils2 {
    /** 默认日期格式 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Nine or more digits, optionally negative, found anywhere in the text; the 4-, 2- and 2-digit
     * groups of a yyyy-MM-dd string never match.
     */
    private static final Pattern MILLIS = Pattern.compile("-?\\d{9,}");

    public static String format(long millis) {
        return format(millis, DATE_PATTERN);
    }

    public static String format(long millis, String pattern) {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String format(Date date) {
        return format(date.getTime());
    }

    public static String formatDate(long millis) {
        return format(millis);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(LocalDate date, String pattern) {
        return date.toString(pattern);
    }

    public static String getCurrentDate() {
        return getCurrentDate(DATE_PATTERN);
    }

    public static String getCurrentDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String getToday() {
        return getCurrentDate();
    }

    /**
     * 出生日期：今天往前推age年
     */
    public static Calendar calendarOfAge(int age) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the month, day and time of day; if the day does not exist in the target year,
        // Calendar moves it to the last day of that month.
        calendar.add(Calendar.YEAR, -age);
        return calendar;
    }

    /**
     * 日期所在的周期阶段（1~8），没有周期或不在周期内为0
     */
    public static int getPeriodByDate(LocalDate date) {
        BabyCycle babyCycle = AppContext.getInstance().getBabyCycle();
        return babyCycle == null ? 0 : babyCycle.getPeriodByDate(date);
    }

    public static int calculatePeriod(LocalDate date) {
        return getPeriodByDate(date);
    }

    /**
     * 日期是所在阶段的第几天，没有周期为0
     */
    public static int calculateDaysInPeriod(LocalDate date, int period) {
        BabyCycle babyCycle = AppContext.getInstance().getBabyCycle();
        return babyCycle == null ? 0 : babyCycle.getDaysInPeriod(date, period);
    }

    public static int parseInt(String text) {
        try {
            // Null input fails in trim and is caught too, so null, blank and malformed text all
            // return 0, the same as a real "0".
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 服务器时间文本转毫秒：毫秒数（也可在"/Date(...)/"中）、"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"，无法解析为0
     */
    public static long toMillis(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = MILLIS.matcher(text);
        if (matcher.find()) {
            // A digit run too long for a long throws NumberFormatException, which is not caught
            // here.
            return Long.parseLong(matcher.group());
        }
        // The full pattern goes first because DateFormat.parse ignores trailing text, so the
        // date-only pattern would also accept a timestamp and drop its time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", DATE_PATTERN}) {
            try {
                return new SimpleDateFormat(pattern).parse(text.trim()).getTime();
            } catch (ParseException e) {
            }
        }
        return 0;
    }

    public static long parseMillis(String text) {
        return toMillis(text);
    }

    public static long parseTime(String text) {
        return toMillis(text);
    }

    public static long parseTimestamp(String text) {
        return toMillis(text);
    }

    /**
     * Unparseable text gives new Date(0), the epoch, not null.
     */
    public static Date parse(String text) {
        return new Date(toMillis(text));
    }

    public static Date toDate(String text) {
        return parse(text);
    }
}

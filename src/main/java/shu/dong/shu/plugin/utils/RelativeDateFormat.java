/*
 * Turns a millisecond timestamp into a short text relative to now, using strings and date patterns
 * from Res through the Context given to the constructor, which must not be null. Ages under five
 * minutes give fixed phrases or counts of seconds or minutes. Older times are formatted with a
 * pattern chosen by comparing year, month and day of month, and then by the hour of the given
 * time.
 */
package shu.dong.shu.plugin.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import shu.dong.shu.plugin.Res;
import shu.dong.shu.plugin.Res.string;

/**
 * Tool to format a {@link java.util.Date} into a relative {@link String}.
 *
 */
public class RelativeDateFormat {

    private Context context = null;

    static {
        // Runs once when the class loads, before format reads any Res.string id.
        Res.init();
    }

    public RelativeDateFormat(Context context) {

        this.context = context;
    }

    /**
     * Convert the specific time into the relative time.
     *
     * @param dateValue long: the specific time.
     * @return A string signifies the relative time.
     */
    public String format(long dateValue) {

        String rtn = null;

        // The clock is read once, so the threshold checks and the calendar comparisons all use the
        // same instant.
        long nowTime = System.currentTimeMillis();

        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat();
        Calendar lHisCalendar = Calendar.getInstance();// date对应的日期时间
        lHisCalendar.setTimeInMillis(dateValue);
        Calendar lNowCalendar = Calendar.getInstance();// 当前系统时间
        lNowCalendar.setTimeInMillis(nowTime);

        // Timestamps in the future give a negative difference and also land here.
        if (nowTime - dateValue < 5 * 1000)// 5秒
        {
            rtn = context.getString(Res.string.time_format_just_now);
        }
        // 5秒-30秒，显示为？秒前
        else if (nowTime - dateValue < 30 * 1000) {

            // Integer division truncates: a gap of 17,900 ms yields 17.
            rtn = context.getString(Res.string.time_format_second, (nowTime - dateValue) / (1000L));
        }
        // 30秒-60秒，显示为半分钟前
        else if (nowTime - dateValue < 60 * 1000) {

            rtn = context.getString(Res.string.time_format_half_min);
        }
        // 1分钟-5分钟，显示为？分钟前
        else if (nowTime - dateValue < 5 * 60 * 1000) {

            // For example, 150,000 ms becomes 150 seconds, then 2 minutes.
            rtn = context.getString(Res.string.time_format_min, (nowTime - dateValue) / (1000L) / 60);
        }
        // 显示日期
        else {

            // A different year wins even for a small gap: a time just before midnight on the
            // year's last day, checked shortly after midnight, uses the year pattern.
            if (lNowCalendar.get(Calendar.YEAR) != lHisCalendar.get(Calendar.YEAR)) {

                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_year));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());
            }
            else if (lNowCalendar.get(Calendar.MONTH) != lHisCalendar
                    .get(Calendar.MONTH)) {

                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_month));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());
            }

            else if (lNowCalendar.get(Calendar.DATE) - lHisCalendar.get(Calendar.DATE) > 1) {

                // Same month but more than one day earlier: for example, day 10 against day 7
                // differs by 3 and reuses the month pattern.
                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_month));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());

            } else if (lNowCalendar.get(Calendar.DATE) - lHisCalendar.get(Calendar.DATE) == 1) {

                // Exactly one day earlier in the same month. The first of a month against the last
                // day of the previous month was already caught by the month check above.
                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_yesterday));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());

            } else if (lHisCalendar.get(Calendar.HOUR_OF_DAY) >= 0
                    && lHisCalendar.get(Calendar.HOUR_OF_DAY) < 6) {

                // Reached for the same day, or for a later day in the same month. The remaining
                // branches split the given time's hour into the bands 0–5, 6–11, 12–17 and 18–23.
                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_before_am));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());

            } else if (lHisCalendar.get(Calendar.HOUR_OF_DAY) >= 6
                    && lHisCalendar.get(Calendar.HOUR_OF_DAY) < 12) {

                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_am));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());

            } else if (lHisCalendar.get(Calendar.HOUR_OF_DAY) >= 12
                    && lHisCalendar.get(Calendar.HOUR_OF_DAY) < 18) {

                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_pm));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());

            } else {

                lSimpleDateFormat.applyPattern(context.getString(Res.string.time_format_after_pm));
                rtn = lSimpleDateFormat.format(lHisCalendar.getTime());

            }
        }
        // Every branch assigns rtn, so the result is never null.
        return rtn;
    }
}

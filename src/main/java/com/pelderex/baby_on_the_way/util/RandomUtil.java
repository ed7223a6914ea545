/*
 * Random helpers that share one java.util.Random instance.
 */
package com.pelderex.baby_on_the_way.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtil {
    private static final Random random = new Random();

    /**
     * 4位随机数字串（登录密码加密用）
     */
    public static String nextRandom() {
        // Zero-padded to four characters from 0000 to 9999, so 42 becomes 0042.
        return String.format("%04d", random.nextInt(10000));
    }

    /**
     * [min, max]之间的随机整数，包含两端
     */
    public static int randomInt(int min, int max) {
        // Requires max >= min; equal bounds return min.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * 两个日期（yyyy-MM-dd，包含两端）之间的随机一天
     */
    public static Date randomDate(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(from));
            // Rounded because a day that crosses a daylight-saving change lasts 23 or 25 hours.
            // Dates two days apart give 2, so 0 to 2 days are added. If to comes before from, days
            // is negative and nextInt throws IllegalArgumentException.
            long days = Math.round((format.parse(to).getTime() - calendar.getTimeInMillis()) / (24 * 3600 * 1000.0));
            calendar.add(Calendar.DAY_OF_MONTH, randomInt(0, (int) days));
            return calendar.getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

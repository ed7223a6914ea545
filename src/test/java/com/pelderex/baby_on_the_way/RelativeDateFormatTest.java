/*
 * Checks the labels RelativeDateFormat gives timestamps one, ten and forty seconds and just over
 * three minutes old, and that a time one year back is printed as a full date in the pattern this
 * test builds.
 */
package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shu.dong.shu.plugin.utils.RelativeDateFormat;

/** Post and comment times as the lists show them. */
@RunWith(RobolectricTestRunner.class)
public class RelativeDateFormatTest {

    @Test
    public void recentTimesAreRelativeOlderOnesDates() {
        RelativeDateFormat f = new RelativeDateFormat(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertEquals("刚刚", f.format(now - 1000));
        assertEquals("10秒前", f.format(now - 10_000));
        assertEquals("半分钟前", f.format(now - 40_000));
        // The extra second puts the age past three minutes, and any delay before format only adds
        // to it, so the label stays at three minutes.
        assertEquals("3分钟前", f.format(now - 3 * 60_000 - 1000));
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy年M月d日").format(lastYear.getTime()), f.format(lastYear.getTimeInMillis()));
    }
}

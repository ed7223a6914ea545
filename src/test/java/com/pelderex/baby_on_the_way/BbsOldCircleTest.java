package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.BbsCircleTest.shows;
import static com.pelderex.baby_on_the_way.BbsCircleTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelderex.baby_on_the_way.ui.activity.CircleChooseActivity;
import com.pelderex.baby_on_the_way.ui.activity.ConditionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X9: the older circle screens started by the host. */
@RunWith(RobolectricTestRunner.class)
public class BbsOldCircleTest {

    static Activity open(Class<?> c, String action) {
        TestServer.SERVER.baseUrl();
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), c).setAction(action));
    }

    @Test
    public void X9_conditionListPicksAnAgeAndCircleChooserListsCircles() {
        Activity ages = open(ConditionListActivity.class, "MotherAgeFragment");
        assertEquals(ages.getString(R.string.circle_mother_same_age), AppDriver.text(ages, R.id.tv_favor_title));
        tap(ages, "22");
        Activity posts = AppDriver.next(ages);
        assertEquals("22", AppDriver.text(posts, R.id.tv_know_current_style));
        // its circles come from the local circle table, which only the "my circles" list fills
        waitFor(() -> posts.isFinishing());
        assertEquals(posts.getString(R.string.circle_is_not_open), AppDriver.toast());

        Activity chooser = open(CircleChooseActivity.class, "BabyCircleChooseFragment");
        waitFor(() -> shows(chooser, "加油站"));
    }
}

/*
 * Opens the older circle screens directly by Intent, choosing each screen's fragment through the
 * Intent action, and checks that they list ages, circles, circle posts and hospitals. open touches
 * TestServer before building its Intent; the search test opens SearchActivity itself with a
 * circle_id extra.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.BbsCircleTest.shows;
import static com.pelderex.baby_on_the_way.BbsCircleTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelderex.baby_on_the_way.ui.activity.CircleChooseActivity;
import com.pelderex.baby_on_the_way.ui.activity.ConditionListActivity;
import com.pelderex.baby_on_the_way.ui.activity.SearchActivity;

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
        // The age list's title comes from circle_mother_same_age; tapping 22 opens the next
        // screen, whose current-style label must carry the picked age.
        Activity ages = open(ConditionListActivity.class, "MotherAgeFragment");
        assertEquals(ages.getString(R.string.circle_mother_same_age), AppDriver.text(ages, R.id.tv_favor_title));
        tap(ages, "22");
        Activity posts = AppDriver.next(ages);
        assertEquals("22", AppDriver.text(posts, R.id.tv_know_current_style));

        Activity chooser = open(CircleChooseActivity.class, "BabyCircleChooseFragment");
        waitFor(() -> shows(chooser, "加油站"));
    }

    @Test
    public void X9_searchPostsOfACircleAndHospitals() {
        BbsCircleTest.post("d1", "c5", "坚持就是胜利");
        Activity search = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setAction("PostSearchFragment").putExtra("circle_id", "c5"));
        // Searching with an empty box is refused with the search_key_word_requiry toast.
        click(search, R.id.btn_search);
        assertEquals(search.getString(R.string.search_key_word_requiry), AppDriver.toast());
        AppDriver.type(search, R.id.auto_abs_search, "胜利");
        click(search, R.id.btn_search);
        waitFor(() -> shows(search, "坚持就是胜利"));

        Activity medical = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setAction("MedicalSearchFragment"));
        AppDriver.type(medical, R.id.auto_abs_search, "北京生殖");
        click(medical, R.id.btn_search);
        // The hospital search must return exactly one row before its name is checked.
        waitFor(() -> ((android.widget.ListView) medical.findViewById(R.id.lv_search_result)).getCount() == 1);
        waitFor(() -> shows(medical, "北京生殖医学中心"));
    }
}

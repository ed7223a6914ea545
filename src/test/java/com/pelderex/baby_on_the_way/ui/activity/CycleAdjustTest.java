/*
 * Robolectric test of the cycle adjust screen: it changes stage lengths and the start date, saves,
 * starts a new cycle and then tries to save offline. Stage rows are read through the ListView's
 * adapter, and results are checked against the cycle UserDao caches for the current user and
 * against the app's BabyCycle. The steps share one test because each builds on the cycle the step
 * before left behind.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.ui.fragment.CostTest;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A6: cycle adjust from the person tab: start date, stage lengths, save, new cycle, offline. */
@RunWith(RobolectricTestRunner.class)
public class CycleAdjustTest {

    /** Takes the device off the network. */
    static View stageRow(CycleAdjustActivity a, int i) {
        // Each call has the adapter build a new row view, so the row reflects the adapter's
        // current data rather than a laid-out child.
        ListView list = a.findViewById(R.id.cycle_list_view);
        return list.getAdapter().getView(i, null, list);
    }

    static CycleDto cached(Activity a) {
        // Reads the cycle cached for the logged-in user, which saving and the new-cycle step both
        // update.
        return new UserDao(a).getCachedCycle(AppContext.getInstance().getUserId());
    }

    @Test
    public void A6_adjustStagesAndStartSaveThenStartANewCycle() {
        Activity main = AppDriver.start();
        AppDriver.login(main, AppDriver.newAccount(true));
        click(main, R.id.btn_cycle_adjust);
        CycleAdjustActivity adjust = (CycleAdjustActivity) AppDriver.next(main);
        // The screen is ready once all 8 stage items are loaded.
        AppDriver.waitFor(() -> adjust.cycleItems.size() == 8);
        LocalDate start = LocalDate.now().minusDays(5);
        assertEquals(start.toString(), adjust.startDateText.getText().toString());
        // A new account's cycle started five days ago, and stage one shows 5.
        assertEquals("5", ((TextView) stageRow(adjust, 0).findViewById(R.id.cycle_num)).getText().toString());

        // One plus on stage one and one minus on stage two: stage one goes from 5 to 6, and stage
        // two is saved as 13.
        assertTrue(stageRow(adjust, 0).findViewById(R.id.add_image).performClick());
        assertTrue(stageRow(adjust, 1).findViewById(R.id.minus_image).performClick());
        assertEquals("6", ((TextView) stageRow(adjust, 0).findViewById(R.id.cycle_num)).getText().toString());
        LocalDate newStart = start.minusDays(1);
        click(adjust, R.id.start_date_layout);
        adjust.datePickerView.setYear(newStart.getYear());
        // The month is joda's 1-based month of year.
        adjust.datePickerView.setMonth(newStart.getMonthOfYear());
        adjust.datePickerView.setDay(newStart.getDayOfMonth());
        AppDriver.run(300);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_button_ok).performClick());

        click(adjust, R.id.rl_right);
        AppDriver.waitFor(() -> adjust.getString(R.string.save_success).equals(AppDriver.toast()));
        CycleDto saved = cached(adjust);
        assertEquals("6", saved.getS1());
        assertEquals("13", saved.getS2());
        // The stored start is the millis of local midnight of the new start date.
        assertEquals(newStart.toDate().getTime(), Long.parseLong(saved.getStarttimestamp()));
        // the calendars colour from the saved cycle: day one of stage 1 is the new start
        assertEquals(1, AppContext.getInstance().getBabyCycle().getPeriodByDate(new LocalDate(newStart.getYear(), newStart.getMonthOfYear(), newStart.getDayOfMonth())));

        // "new cycle" closes this one and the server makes the next, starting today
        adjust.footerView.performClick();
        // The screen finishes once the next cycle exists; it gets a new id and starts at today's
        // midnight.
        AppDriver.waitFor(adjust::isFinishing);
        CycleDto next = cached(adjust);
        assertNotEquals(saved.getId(), next.getId());
        assertEquals(LocalDate.now().toDate().getTime(), Long.parseLong(next.getStarttimestamp()));

        // offline: the app says so and nothing is saved
        CycleAdjustActivity again = (CycleAdjustActivity) AppDriver.open(adjust.getIntent());
        AppDriver.waitFor(() -> again.cycleItems.size() == 8);
        AppDriver.network(false);
        assertTrue(stageRow(again, 0).findViewById(R.id.add_image).performClick());
        click(again, R.id.rl_right);
        // Offline, saving shows the no-network toast, the cached stage one is unchanged and the
        // screen stays open.
        assertEquals(again.getString(R.string.say_net_not_contact), AppDriver.toast());
        assertEquals(next.getS1(), cached(again).getS1());
        assertFalse(again.isFinishing());
    }
}

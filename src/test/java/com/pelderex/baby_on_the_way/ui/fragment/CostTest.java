/*
 * Drives the cost screen end to end through AppDriver: it opens the cost activity from the
 * calendar assistant tab, enters amounts on the keypad dialog with keys, then moves to the list
 * and detail fragments found by shown and reads their rows with row. keys only works after a
 * category button has opened the dialog, since it reads select.addCostDialog. shown, row and
 * layout are static so that HistoryTest and MoodTest can reuse them.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.CalendarTest;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.CostDto;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A5: costs by category on a keypad, sums per category, details and delete. */
@RunWith(RobolectricTestRunner.class)
public class CostTest {

    /** Lays a view out at a phone's size, twice (pickers scroll to their value on layout). */
    public static void layout(View v) {
        for (int i = 0; i < 2; i++) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 400);
        }
    }

    /**
     * Each typed character becomes the button id "dialog_cost_btn_" plus the character, or
     * "dialog_cost_btn_dot" for '.', looked up at run time with getIdentifier, so only digits and
     * '.' can be typed. An empty string presses only OK, and the 300 ms run lets the app's
     * response, such as its toast, happen before the caller checks it.
     */
    static void keys(CostSelectFragment select, String typed) {
        View dialog = select.addCostDialog.getWindow().getDecorView();
        for (char c : typed.toCharArray()) {
            String name = c == '.' ? "dialog_cost_btn_dot" : "dialog_cost_btn_" + c;
            assertTrue(dialog.findViewById(dialog.getResources().getIdentifier(name, "id", dialog.getContext().getPackageName())).performClick());
        }
        assertTrue(dialog.findViewById(R.id.dialog_cost_btn_ok).performClick());
        AppDriver.run(300);
    }

    /**
     * Searches only the activity's support fragment manager, not child managers, and returns the
     * first fragment of the class that is visible; a hidden instance is skipped, and when none is
     * visible the test fails with an AssertionError naming the class.
     */
    public static <T extends Fragment> T shown(Activity a, Class<T> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && f.isVisible()) return c.cast(f);
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** Row i of a fragment's cost list as its adapter draws it. */
    static View row(Fragment f, int i) {
        // A null convertView makes the adapter build a fresh row, so the list needs no layout;
        // clicking that view fires the row's own listeners, not the ListView's item click.
        ListView list = f.getView().findViewById(R.id.cost_list_view);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void A5_costsByCategorySumsDetailsAndDelete() {
        Activity main = AppDriver.start();
        CalendarTest.assistantTab(main);
        click(main, R.id.iv_calendar_charge);
        Activity costs = AppDriver.next(main);
        CostSelectFragment select = shown(costs, CostSelectFragment.class);

        click(costs, R.id.add_cost_medicine);
        // Pressing OK with nothing typed must give the zero-amount toast and store nothing, so the
        // per-type sums stay empty.
        keys(select, "");
        assertEquals(costs.getString(R.string.cost_cost_must_not_zero), AppDriver.toast());
        assertEquals(0, select.costDao.sumByType().size());

        keys(select, "12.5");
        assertEquals(costs.getString(R.string.cost_cost_add_completed, costs.getString(R.string.cost_name_medicine)), AppDriver.toast());
        // Picks the 1st of this month, or the 2nd when today is the 1st, so the date always
        // differs from today, which the first entry was saved with; for example on the 15th it is
        // the 1st, and on the 1st it is the 2nd.
        LocalDate day = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        click(costs, R.id.add_cost_medicine);
        select.costDate.performClick();
        select.datePicker.setDay(day.getDayOfMonth());
        // Done after setDay so that the picker scrolls to the new day before OK reads it.
        layout(select.datePicker);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_button_ok).performClick());
        // The date label shows the ISO form that LocalDate.toString gives, such as 2024-05-01.
        assertEquals(day.toString(), select.costDate.getText().toString());
        keys(select, "7");
        click(costs, R.id.add_cost_food);
        keys(select, "3");

        click(costs, R.id.title_bar_btn_right);
        CostListFragment list = shown(costs, CostListFragment.class);
        // 12.5 + 7 for medicine plus 3 for food gives 22.50, shown as two category rows.
        assertEquals(costs.getString(R.string.cost_total_value, "22.50"), ((TextView) list.getView().findViewById(R.id.cost_total_number)).getText().toString());
        assertEquals(2, ((ListView) list.getView().findViewById(R.id.cost_list_view)).getAdapter().getCount());

        View medicine = row(list, 0);
        assertEquals(costs.getString(R.string.cost_name_medicine), ((TextView) medicine.findViewById(R.id.cost_total_name)).getText().toString());
        assertTrue(medicine.performClick());
        AppDriver.run(300);
        CostDetailFragment detail = shown(costs, CostDetailFragment.class);
        View detailView = detail.getView();
        // The medicine detail sums 12.5 + 7 = 19.50, and row 1 is the 7 entry carrying the picked
        // date.
        assertEquals(costs.getString(R.string.cost_total_value, "19.50"), ((TextView) detailView.findViewById(R.id.cost_total_number)).getText().toString());
        assertEquals(day.toString(), ((TextView) row(detail, 1).findViewById(R.id.cost_detail_date)).getText().toString());

        // The right title button turns on the detail list's delete buttons, which the visibility
        // check then confirms.
        assertTrue(detailView.findViewById(R.id.title_bar_btn_right).performClick());
        View del = row(detail, 0).findViewById(R.id.cost_detail_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        assertTrue(del.performClick());
        AppDriver.run(300);
        // Deleting row 0, the 12.5 entry, leaves 7.00 and a single medicine record in the dao.
        assertEquals(costs.getString(R.string.cost_total_value, "7.00"), ((TextView) detailView.findViewById(R.id.cost_total_number)).getText().toString());
        assertEquals(1, detail.costDao.queryByType(CostDto.Type.MEDICINE).size());
    }
}

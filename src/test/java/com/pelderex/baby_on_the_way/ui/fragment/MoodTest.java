/*
 * Goes through the mood journal from the person tab: it opens the mood list inside HistoryFragment
 * and checks that it starts empty, tries to save an empty mood and then a real one, and runs the
 * send service so that the list reloads from the server with the new entry. It then opens the
 * detail and deletes the mood through a confirm dialog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.activity.EventTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A7: the mood journal: add (sent by G8), listed from the server, detail, delete. */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    /**
     * Looks up any view by id in the fragment's own view, not only title-bar buttons.
     */
    static View title(android.support.v4.app.Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    @Test
    public void A7_addAMoodSeeItListedThenDeleteIt() {
        Activity main = AppDriver.start();
        AppDriver.login(main, AppDriver.newAccount(true));
        click(main, R.id.person_btn_patient);
        HistoryFragment history = CostTest.shown(main, HistoryFragment.class);
        assertTrue(title(history, R.id.btn_person_history).performClick());
        AppDriver.run(500);
        PersonHistoryFragment moods = history.personFragment;
        // Waits for the first refresh to end so that the empty count reflects the server's answer.
        AppDriver.waitFor(() -> !moods.isRefreshing);
        assertEquals(0, moods.adapter.getCount());

        assertTrue(title(history, R.id.title_bar_btn_right).performClick());
        AppDriver.run(300);
        AddMoodFragment add = CostTest.shown(main, AddMoodFragment.class);
        assertTrue(title(add, R.id.title_bar_btn_right).performClick());
        // Saving with no content only shows a toast, so the add page stays open for the next
        // attempt.
        assertEquals(main.getString(R.string.person_setting_add_mood_empty), AppDriver.toast());
        ((EditText) title(add, R.id.mood_input_content)).setText("今天很好");
        assertTrue(title(add, R.id.title_bar_btn_right).performClick());
        AppDriver.run(300);

        // G8 sends it; the list reloads from the server
        EventTest.runService("com.pelderex.baby.action_send_mood_list");
        // The mood only appears after the send service has run and the list has reloaded, hence
        // the wait for a count of 1.
        AppDriver.waitFor(() -> moods.adapter.getCount() == 1);
        ListView list = moods.listView.getListView();
        // The adapter's index counts header views, so the first mood is at getHeaderViewsCount.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("今天很好", ((TextView) row.findViewById(R.id.item_mood_content)).getText().toString());

        assertTrue(row.performClick());
        AppDriver.run(300);
        MoodDetailFragment detail = CostTest.shown(main, MoodDetailFragment.class);
        assertEquals("今天很好", ((TextView) title(detail, R.id.mood_detail_content)).getText().toString());
        assertTrue(title(detail, R.id.title_bar_btn_right).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick());
        // Confirming the dialog deletes the mood, and the wait ends when the list's count reaches
        // 0.
        AppDriver.waitFor(() -> moods.adapter.getCount() == 0);
    }
}

/*
 * Robolectric tests of AddEventActivity reached from the assistant calendar tab: creating medicine
 * and insemination events, the date dialog, and viewing, editing and deleting an event. The
 * screen's private rows, wheels and views are reached through the reflective field helper, picker
 * wheels are moved with choose, and single-select dialogs go through select. Results are checked
 * both in the day list the tab shows and in EventDao for the logged-in user. runService plays the
 * BabyService starts the app requested, which fills the medicine list before the medicine form
 * uses it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import static com.pelderex.baby_on_the_way.AppDriver.dialogClick;
import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.CalendarTest;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.PotionDao;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.fragment.MainCalendarFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A2, A3: adding, viewing, editing and deleting an event from the assistant calendar. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    static Object field(Object o, String name) {
        // Walks from the object's class up to Object, so a private field declared in a superclass
        // is found too; the nearest declaration wins, and no match anywhere ends in
        // AssertionError.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Taps a view of the latest dialog (a picker's OK button). */
    /** Scrolls a picker wheel to this option (laid out as the shown dialog would be). */
    static void choose(Object list, int position) {
        // The object must be a SingleListView, or the cast throws.
        shu.dong.shu.plugin.widget.SingleListView l = (shu.dong.shu.plugin.widget.SingleListView) list;
        // The first pass lays the wheel out at 480x400 before any position is set; the second sets
        // the position and lays it out again, after which the selected item must equal that
        // position.
        for (int i = 0; i < 2; i++) {
            if (i == 1) l.setPosition(position);
            l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            l.layout(0, 0, 480, 400);
        }
        assertEquals(position, l.getSelectedItemPosition());
    }

    /** Picks a single-select option (duration, reminder, picture type) and confirms it. */
    static void select(AddEventActivity add, View opener, int position) {
        // The opener shows the dialog, 300 ms let it appear, then the wheel is moved and OK is
        // pressed.
        assertTrue(opener.performClick());
        run(300);
        choose(field(add, "singleSelectList"), position);
        dialogClick(R.id.dialog_single_button_ok);
    }

    /** Runs the BabyService commands the app has started with this action, as Android would. */
    public static void runService(String action) {
        Intent i;
        // Every recorded start is taken off the queue; those with another action are dropped, and
        // each match runs on a newly created BabyService.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(i.getAction())) {
                Robolectric.buildService(BabyService.class, i).create().get().onStartCommand(i, 0, 1);
            }
        }
    }

    static ViewGroup dayList(Fragment tab) {
        return tab.getView().findViewById(R.id.ll_event_list);
    }

    static List<EventDto> eventsOn(LocalDate day) {
        // Looks up the current user's events by the millis of the day's local midnight.
        return new EventDao(AppContext.getContext(), AppContext.getInstance().getUserId())
                .getEventsOfDay(day.toDateTimeAtStartOfDay().getMillis());
    }

    @Test
    public void A2_medicineEventOverThreeDaysWithReminderCommentAndPhoto() throws Exception {
        Activity main = AppDriver.start();
        Fragment tab = CalendarTest.assistantTab(main);
        // G4 fills the medicine list the form offers
        runService("com.pelderex.baby.action_get_potion_list");
        // The medicine form needs the list filled, so the test waits until it has entries.
        AppDriver.waitFor(() -> new PotionDao().getMedicineList(PotionDao.FLAG_FALSE).size() > 0);
        click(main, R.id.tv_add_event_medicine);
        AddEventActivity add = (AddEventActivity) AppDriver.next(main);

        // no medicine yet: the app says so and keeps the form
        click(add, R.id.tv_add_event_ok_edit);
        // Saving with no medicine shows the empty-medicine toast and the form stays open.
        assertEquals(add.getString(R.string.toast_medicine_not_empty), AppDriver.toast());
        assertFalse(add.isFinishing());

        ((AddEventCustomViewHolder) field(add, "medicineRow")).addButton.performClick();
        run(300);
        // Option 1 of the medicine wheel becomes the event's first medicine, the same item as
        // index 1 of the stored list.
        choose(add.medicineSelectList, 1);
        dialogClick(R.id.dialog_medicine_button_ok);
        assertEquals(((com.pelderex.baby_on_the_way.dto.MedicineDto) new PotionDao().getMedicineList(PotionDao.FLAG_FALSE).get(1)).getName(), add.event.getMedicineList().get(0).getName());
        // Duration option 2 spreads the event over three days: it is found two days after today
        // but not three.
        select(add, (View) field(add, "durationText"), 2);
        // Reminder option 1 is saved as remind 1.
        select(add, (View) field(add, "remindAddButton"), 1);
        ((EditText) field(add, "commentInput")).setText("饭后");

        // This 20x20 PNG is returned to the form as the picked photo.
        File photo = new File(add.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((View) field(add, "writeAddButton")).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picked path comes back in the result_extra_path_list extra, as a list of one path.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result_extra_path_list", paths));
        run(300);

        // with a photo the picture type is asked, then the event is saved
        click(add, R.id.tv_add_event_ok_edit);
        choose(field(add, "singleSelectList"), 1);
        dialogClick(R.id.dialog_single_button_ok);
        assertTrue(add.isFinishing());
        run(300);

        LocalDate today = LocalDate.now();
        ViewGroup list = dayList(tab);
        // Today's list in the tab holds one row, the medicine event.
        assertEquals(1, list.getChildCount());
        assertEquals(add.getString(R.string.event_name_medicine),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_events_item_name)).getText().toString());
        EventDto saved = eventsOn(today.plusDays(2)).get(0);
        assertEquals(0, eventsOn(today.plusDays(3)).size());
        assertEquals("饭后", saved.getComment());
        assertEquals(1, saved.getRemind());
        assertEquals("1", saved.getEventBean().getPictureType());
        assertEquals(1, saved.getPhotoPathList().size());
        // G6 is asked to send it to the server
        assertEquals("com.pelderex.baby.action_sync_event_list", shadowOf(add).getNextStartedService().getAction());
    }

    @Test
    public void A2_inseminationEventWithTemperatureAndTimeFromTheTimeDialog() {
        Activity main = AppDriver.start();
        Fragment tab = CalendarTest.assistantTab(main);
        click(main, R.id.tv_add_event_insemination);
        AddEventActivity add = (AddEventActivity) AppDriver.next(main);
        ((AddEventCustomViewHolder) field(add, "temperatureRow")).durationText.performClick();
        run(300);
        // Left wheel option 1 and right wheel option 5 in the temperature dialog are expected to
        // save the temperature as 36.5.
        choose(field(add, "follicleLeftList"), 1);
        choose(field(add, "follicleRightList"), 5);
        dialogClick(R.id.iv_dialog_select_ok);

        // the time dialog is laid out as shown, picks 21:05 and shows it in its row
        assertTrue(add.inseminationTimeRow.durationText.performClick());
        run(300);
        // Hour 21 and minute 5 on the time dialog show as 21:05 in the insemination time row.
        choose(field(add.timePicker, "hourSelect"), 21);
        choose(field(add.timePicker, "minuteSelect"), 5);
        dialogClick(R.id.dialog_time_button_ok);
        assertEquals("21:05", add.inseminationTimeRow.durationText.getText().toString());

        // No further input is needed: saving finishes the form and the event is stored under
        // today.
        click(add, R.id.tv_add_event_ok_edit);
        assertTrue(add.isFinishing());
        run(300);
        assertEquals(1, dayList(tab).getChildCount());
        EventDto saved = eventsOn(LocalDate.now()).get(0);
        assertEquals("36.5", saved.getEventBean().getTemperature());
        assertEquals("21:05", com.pelderex.baby_on_the_way.util.DateUtils2.format(saved.getEventBean().getInseminationTime(), "HH:mm"));
    }

    @Test
    public void A2_theDateDialogFillsTheFieldItWasOpenedFor() {
        Activity main = AppDriver.start();
        CalendarTest.assistantTab(main);
        click(main, R.id.tv_add_event_luteum);
        AddEventActivity add = (AddEventActivity) AppDriver.next(main);
        click(add, R.id.tv_add_event_date);
        // The date dialog is first opened for the event date and cancelled.
        dialogClick(R.id.dialog_date_button_cancel);
        assertTrue(((AddEventCustomViewHolder) field(add, "luteumStartRow")).durationText.performClick());
        run(300);
        dialogClick(R.id.dialog_date_button_ok);
        // Opened again from the luteum start row, OK stores today's midnight in the luteum start
        // time, the field it was opened for.
        assertEquals(LocalDate.now().toDateTimeAtStartOfDay().getMillis(), add.event.getEventBean().getLuteumStartTime());
    }

    static AddEventActivity openRow(Activity main, Fragment tab, int row) {
        // Clicks the row at this index in the tab's day list and returns the activity it starts.
        assertTrue(dayList(tab).getChildAt(row).performClick());
        return (AddEventActivity) AppDriver.next(main);
    }

    @Test
    public void A3_viewEditAndDeleteAnEvent() {
        Activity main = AppDriver.start();
        EventDto injection = CalendarTest.eventAt(LocalDate.now(), EventDto.Type.INJECTION);
        injection.setComment("左侧");
        // The injection event with its comment is seeded for today, and the tab then shows it as
        // row 0.
        Fragment tab = CalendarTest.assistantTab(main, injection);
        AddEventActivity view = openRow(main, tab, 0);
        EditText comment = (EditText) field(view, "commentInput");
        assertEquals("左侧", comment.getText().toString());
        // An opened event is read-only: not editing, and the comment input is disabled.
        assertFalse(view.editing);
        assertFalse(comment.isEnabled());

        // The first tap on ok_edit switches to editing; the second saves and finishes.
        click(view, R.id.tv_add_event_ok_edit);
        assertTrue(comment.isEnabled());
        comment.setText("右侧");
        click(view, R.id.tv_add_event_ok_edit);
        assertTrue(view.isFinishing());
        run(300);
        assertEquals(1, dayList(tab).getChildCount());
        // The edit replaces the event rather than adding one: one row, and the new comment.
        assertEquals("右侧", eventsOn(LocalDate.now()).get(0).getComment());

        AddEventActivity edit = openRow(main, tab, 0);
        // Delete is reached in editing mode, then confirmed; afterwards neither the tab nor
        // EventDao has an event today.
        click(edit, R.id.tv_add_event_ok_edit);
        click(edit, R.id.iv_add_event_delete);
        dialogClick(R.id.dialog_btn_confirm);
        assertTrue(edit.isFinishing());
        run(300);
        assertEquals(0, dayList(tab).getChildCount());
        assertEquals(0, eventsOn(LocalDate.now()).size());
    }
}

/*
 * Exercises the person tab after logging in a fresh account through personTab, which returns the
 * main activity once the user's name shows. Results are checked in three places. One is the screen
 * itself. Another is Robolectric's record of started intents, read by started without opening
 * them. The last is the test server's own data, read by stored through reflection on its private
 * store field. Dialog buttons are pressed with dialogClick, and picture pickers are answered by
 * feeding a result back with receiveResult. The shared helpers come from AppDriver, BbsPostTest,
 * HospitalTest and DoctorTest.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static com.pelderex.baby_on_the_way.AppDriver.dialogClick;
import static com.pelderex.baby_on_the_way.BbsPostTest.frag;
import static com.pelderex.baby_on_the_way.BbsPostTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.ui.activity.BbsModuleActivity;
import com.pelderex.baby_on_the_way.ui.fragment.BbsSelectHospitalFragment;
import com.pelderex.baby_on_the_way.ui.fragment.SayToUsfragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P1–P5: the person tab after login, its pregnancy buttons, profile, settings / About / feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    static Activity personTab(String account) {
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        // Waits until person_name has text, so callers get a tab already filled in with the user's
        // data.
        AppDriver.waitFor(() -> AppDriver.text(main, R.id.person_name).length() > 0);
        return main;
    }

    @Test
    public void P1_personTabShowsTheUsersName() {
        String account = AppDriver.newAccount(true);
        Activity main = personTab(account);
        // The default nickname must be the fixed prefix followed by the account from its eighth
        // character on (substring(7)).
        assertEquals("豆妈" + account.substring(7), AppDriver.text(main, R.id.person_name));
    }

    @Test
    public void P4_settingsAboutShowsTheVersion() throws Exception {
        Activity main = personTab(AppDriver.newAccount(true));
        click(main, R.id.person_item_setting);
        Activity settings = AppDriver.next(main);
        click(settings, R.id.layout_person_item_about);
        // Reads versionName from the package manager, so the check follows the build's version
        // instead of a fixed string.
        PackageInfo info = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
        assertTrue(AppDriver.text(settings, R.id.about_version_code).contains(String.valueOf(info.versionName)));
    }

    /** A field of the test server's store (what the server holds). */
    @SuppressWarnings("unchecked")
    static <T> T stored(String field) throws Exception {
        // Two reflection steps: first the server's private store field, then the named field
        // inside it. setAccessible is needed for both.
        java.lang.reflect.Field f = TestServer.SERVER.getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(TestServer.SERVER);
        java.lang.reflect.Field g = store.getClass().getDeclaredField(field);
        g.setAccessible(true);
        // The cast to T is unchecked, so a wrong type only fails where the caller uses the value.
        return (T) g.get(store);
    }

    /** The activity {@code from} started last, without opening it. */
    static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // takes the intent off Robolectric's queue, and waitFor repeats until one is there.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void P2_pregnantPublishesThenResetThanksAndFailed() throws Exception {
        Activity main = personTab(AppDriver.newAccount(true));
        String userId = AppContext.getInstance().getUserId();
        click(main, R.id.person_btn_successful);
        // Confirming the congratulations dialog is what starts the circle screen.
        dialogClick(R.id.congratulations_btn_ok);
        Intent circle = started(main);
        assertEquals(BbsModuleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("PregnantShare", circle.getStringExtra("specifyType"));
        // The server must have recorded a pregnantstamp for this user, not only the screen
        // changing.
        assertNotNull(((Map<String, JSONObject>) stored("users")).get(userId).getString("pregnantstamp"));
        assertEquals(main.getString(R.string.person_btn_shared), AppDriver.text(main, R.id.person_btn_successful));
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_reset).getVisibility());

        click(main, R.id.person_reset);
        // Reset, once confirmed, puts the button back to its pregnant label.
        dialogClick(R.id.failed_btn_ok);
        assertEquals(main.getString(R.string.person_btn_pregnant), AppDriver.text(main, R.id.person_btn_successful));

        click(main, R.id.person_btn_thanks);
        waitFor(() -> frag(main, BbsSelectHospitalFragment.class) != null);
        // Thanks shows BbsSelectHospitalFragment inside main, and its hospital list must load more
        // than one row.
        waitFor(() -> HospitalTest.list(main, R.id.bbs_select_hospital_list).getAdapter().getCount() > 1);

        // Back leaves the hospital picker before the failed button is clicked.
        main.onBackPressed();
        AppDriver.run(300);
        click(main, R.id.person_btn_failed);
        dialogClick(R.id.failed_btn_ok);
        // Confirming failed starts the circle with specifyType GasStation.
        assertEquals("GasStation", started(main).getStringExtra("specifyType"));
    }

    @Test
    public void P5_feedbackChecksThenSavesWithPictureAndClosesSettings() throws Exception {
        Activity main = personTab(AppDriver.newAccount(true));
        click(main, R.id.person_item_setting);
        Activity settings = AppDriver.next(main);
        click(settings, R.id.layout_person_item_talk);
        SayToUsfragment say = frag(settings, SayToUsfragment.class);
        View v = say.getView();
        tap(v, R.id.btn_say_send_message);
        // Sending empty content is refused first; the email-format error is then checked with
        // content present and a malformed address.
        assertEquals(settings.getString(R.string.say_send_content_not_null), AppDriver.toast());
        ((TextView) v.findViewById(R.id.et_say_content)).setText("希望增加提醒");
        ((TextView) v.findViewById(R.id.et_say_email_address)).setText("me@");
        tap(v, R.id.btn_say_send_message);
        assertEquals(settings.getString(R.string.say_send_email_formate_error), AppDriver.toast());

        tap(v, R.id.title_bar_btn_back);
        assertEquals(settings.getString(R.string.dialog_tip_say_to_us),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text)).getText().toString());
        dialogClick(R.id.dialog_btn_back);
        // Back with unsent text opens a confirm dialog, and its back button keeps the fragment
        // open.
        assertNotNull(frag(settings, SayToUsfragment.class));

        GridView grid = v.findViewById(R.id.post_picture_grid);
        // Cell 0 of the picture grid is the add-picture cell; tapping it starts a picker for
        // result.
        tap(grid.getAdapter().getView(0, null, grid), R.id.item_add_picture_image);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Feeds the picker's result back as if a picture were chosen, with the path list from
        // DoctorTest.picture.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("selectPic", true).putStringArrayListExtra("result_extra_path_list", DoctorTest.picture()));
        AppDriver.run(300);
        ((TextView) v.findViewById(R.id.et_say_email_address)).setText("me@example.com");
        tap(v, R.id.btn_say_send_message);
        // A valid send finishes the settings activity, and the success toast follows.
        waitFor(settings::isFinishing);
        assertEquals(settings.getString(R.string.say_send_email_success), AppDriver.toast());
        List<JSONObject> suggests = stored("suggests");
        // The newest suggestion is the list's last element; its urllist must hold an http URL, not
        // the local picture path.
        JSONObject saved = suggests.get(suggests.size() - 1);
        assertEquals("希望增加提醒", saved.getString("content"));
        assertEquals("me@example.com", saved.getString("email"));
        assertEquals(AppContext.getInstance().getUserId(), saved.getString("createdby"));
        assertTrue(saved.getJSONArray("urllist").getString(0).startsWith("http"));
    }

    @Test
    public void P3_noBirthdayYetTheDateDialogStillOpens() {
        // Uses an account made with newAccount(false); the birthday picker must still show a
        // dialog, which is then cancelled.
        Activity main = personTab(AppDriver.newAccount(false));
        click(main, R.id.person_name);
        click(main, R.id.person_setting_birthday);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogClick(R.id.dialog_date_button_cancel);
    }

    @Test
    public void P3_profileEditedAndSavedOnLeaving() throws Exception {
        Activity main = personTab(AppDriver.newAccount(true));
        String userId = AppContext.getInstance().getUserId();
        click(main, R.id.person_name);
        View page = main.findViewById(R.id.person_setting_fragment_layout);
        // The history cycle area must start with exactly one child.
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.linearlayout_history_cycle)).getChildCount());
        AppDriver.type(main, R.id.person_setting_name, " ");
        tap(page, R.id.title_bar_btn_back);
        // A name of a single space blocks leaving with a toast, so the page stays open for the
        // edits that follow.
        assertEquals(main.getString(R.string.person_setting_name_not_empty), AppDriver.toast());
        AppDriver.type(main, R.id.person_setting_name, "小豆豆");

        click(main, R.id.person_setting_menstrual_period);
        shu.dong.shu.plugin.widget.SingleListView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_list_view);
        for (int n = 0; n < 2; n++) {
            // Measures and lays out the wheel twice, the second time after setPosition(5); the
            // later check expects a saved period of 6 from this position.
            if (n == 1) wheel.setPosition(5);
            wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            wheel.layout(0, 0, 480, 400);
        }
        dialogClick(R.id.dialog_single_button_ok);

        click(main, R.id.person_setting_city);
        Activity cities = AppDriver.next(main);
        // The GPS header fills in asynchronously; once it shows the expected city, clicking its
        // parent row selects it.
        waitFor(() -> AppDriver.text(cities, R.id.header_auto_gps).equals("深圳市"));
        assertTrue(((View) cities.findViewById(R.id.header_auto_gps).getParent()).performClick());
        AppDriver.returnResult(cities, main);

        click(main, R.id.person_setting_hospital);
        Activity hospitals = AppDriver.next(main);
        android.widget.AdapterView<?> rows = HospitalTest.list(hospitals, R.id.hospital_pull_list);
        waitFor(() -> HospitalTest.find(rows, R.id.tv_hospital_name_show, "") >= 0);
        int first = HospitalTest.find(rows, R.id.tv_hospital_name_show, "");
        // Whichever hospital find reports first is picked, and its name is read before the click
        // so the saved value can be compared.
        String hospital = NewsTest.rowText(rows, first, R.id.tv_hospital_name_show);
        assertTrue(NewsTest.row(rows, first).performClick());
        AppDriver.returnResult(hospitals, main);

        click(main, R.id.person_setting_photo);
        DoctorTest.pickAndCrop(main);
        // Lets the picked and cropped photo be handled before the page is left.
        AppDriver.run(300);

        // Leaving the page is what saves: the completion toast, the tab's new name and the local
        // UserDao record must all reflect the edits.
        tap(page, R.id.title_bar_btn_back);
        waitFor(() -> main.getString(R.string.person_setting_modify_record_completed).equals(AppDriver.toast()));
        waitFor(() -> AppDriver.text(main, R.id.person_name).equals("小豆豆"));
        UserInfoDto saved = new UserDao(main).fetchUserInfo(userId);
        assertEquals("小豆豆", saved.getNickName());
        assertEquals(6, saved.getMenstrualperiod());
        assertEquals("深圳市", saved.getCityName());
        assertEquals(hospital, saved.getHospitalName());
        assertTrue(saved.getPhotoUrl().startsWith("http"));
    }
}

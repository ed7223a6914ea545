/*
 * Drives the screens of a logged-in doctor, signed in with the DOCTOR account and checked against
 * server user d1. It also holds server and view helpers that the other tests import. The server
 * helpers send JSON through the app's HttpRequests to the test server's service and return the
 * data field as text, so seeding and checks use the same server as the app. The view helpers
 * search a window for text, find the fragment on top of the tabs, and collect the coming calendar
 * days. The picture helpers write a small PNG, register an in-memory media provider, and then
 * answer the picker and crop intents in that order.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.text;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.ui.activity.DoctorTabActivity;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.MyDayView;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D1–D5, D9, D10: the doctor's own screens, logged in as seed doctor d1. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {
    /**
     * The DOCTOR account is the one the tests check against server user d1.
     */
    static final String DOCTOR = "13900000001", RAINBOW = "13900000003";

    /** Launch > Main > person tab > login screen as a doctor or rainbow sister > the role's home it starts. */
    static Activity loginAs(String account) {
        // Clicking the person tab is expected to start the login activity. After the login click,
        // the next started activity is returned, which for DOCTOR is a DoctorTabActivity.
        Activity main = AppDriver.start();
        click(main, R.id.ll_new_main_tab_item_person);
        Activity login = next(main);
        AppDriver.type(login, R.id.login_input_account, account);
        AppDriver.type(login, R.id.login_input_pwd, AppDriver.PASSWORD);
        click(login, R.id.button_login);
        return next(login);
    }

    static String textIn(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void D1_D2_D3_doctorHomeTabsRankingAndMine() {
        // The home opens on the circle tab. The ranking on the top tab must reach two rows. After
        // layout_reply_post is clicked, the ranking must again reach at least two rows.
        Activity home = loginAs(DOCTOR);
        assertTrue(home instanceof DoctorTabActivity);
        assertEquals("CircleTabFragment", MainScreenTest.visibleTab(home).getClass().getSimpleName());

        click(home, R.id.doctor_tab_item_top);
        assertEquals("TopTabFragment", MainScreenTest.visibleTab(home).getClass().getSimpleName());
        ListView rank = ((shu.dong.shu.plugin.widget.PullListView) home.findViewById(R.id.rank_list)).getListView();
        waitFor(() -> rank.getAdapter().getCount() >= 2);
        assertEquals("王芳", text(home, R.id.tv_my_name));
        click(home, R.id.layout_reply_post);
        waitFor(() -> rank.getAdapter().getCount() >= 2);

        click(home, R.id.doctor_tab_item_mine);
        assertEquals("MineTabFragment", MainScreenTest.visibleTab(home).getClass().getSimpleName());
        View mine = MainScreenTest.visibleTab(home).getView();
        waitFor(() -> "王医生".equals(textIn(mine, R.id.tv_doctor_name)));
        assertEquals("主任医师", textIn(mine, R.id.tv_doctor_position));
        // The label is onlinedaycount from the server followed by the fixed day suffix.
        waitFor(() -> (quantity("d1", "onlinedaycount") + " 天").equals(textIn(mine, R.id.tv_spark_doctor_online)));
    }

    /** A small PNG file, as the image picker returns it. */
    static ArrayList<String> picture() throws Exception {
        // The file goes in the app's files directory with a nanoTime suffix, so each call gets a
        // new name. The 20 by 20 ARGB bitmap is written as PNG at quality 100, and
        // try-with-resources closes the stream before the path is returned in a one-item list.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> l = new ArrayList<>();
        l.add(f.getPath());
        return l;
    }

    /** Stand-in for the device's media store (authority "media"): inserted images are item 1, kept in memory. */
    public static class MediaStand extends ContentProvider {
        /**
         * Every image URI this provider hands out is the external images URI with 1 appended.
         * insert returns it for any input, update reports one row, delete reports none, query
         * returns null, and every type is image/jpeg.
         */
        static final Uri IMAGE = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");

        public boolean onCreate() { return true; }
        public Uri insert(Uri uri, ContentValues values) { return IMAGE; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 1; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return "image/jpeg"; }

        /**
         * Registers the provider under the authority media and ties item 1 to one in-memory
         * buffer. Writes to that URI go into the buffer. Each read opens a new stream over a copy
         * of the bytes written so far. pickAndCrop calls this before it answers the picker.
         */
        static void setUp(Activity a) {
            Robolectric.setupContentProvider(MediaStand.class, "media");
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            shadowOf(a.getContentResolver()).registerOutputStream(IMAGE, image);
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(IMAGE, () -> new ByteArrayInputStream(image.toByteArray()));
        }
    }

    /** Answers the image picker with a picture and the system crop with that picture (no crop app here). */
    static void pickAndCrop(Activity a) throws Exception {
        MediaStand.setUp(a);
        // The picker intent is answered first with the PNG's path. After run(300), the next
        // started activity must carry the crop action.
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result_extra_path_list", picture()));
        run(300);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is answered with RESULT_OK and an empty intent, so no cropped data comes back
        // in it.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** What the server answers to an action (the app's own HttpRequests), as text. */
    static String server(String action, String key, String value) {
        // Sends a JSON object with a single key to the named service action and returns the data
        // field as text. Any failure, whether network, JSON or a missing field, becomes an
        // AssertionError, so callers need no throws clause.
        try {
            return HttpRequests.postJson(TestServer.SERVER.baseUrl() + "Service/BabywayService.svc/" + action,
                    new org.json.JSONObject().put(key, value)).get("data").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The GET counterpart, for a path under the test server's base URL.
     */
    static String getData(String path) {
        try {
            return HttpRequests.getJson(TestServer.SERVER.baseUrl() + path).get("data").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another user's action on the server (the app's HttpRequests); returns its data as text. */
    static String act(String action, Object... kv) {
        // kv alternates keys and values. For example, act("CollectInfo", "userId", "d1", "infoId",
        // id, "type", "posts") builds three fields. Keys must be Strings. An odd count throws
        // ArrayIndexOutOfBoundsException, which is reported as an AssertionError.
        try {
            org.json.JSONObject q = new org.json.JSONObject();
            for (int i = 0; i < kv.length; i += 2) q.put((String) kv[i], kv[i + 1]);
            return HttpRequests.postJson(TestServer.SERVER.baseUrl() + "Service/BabywayService.svc/" + action, q).get("data").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** One count of the user's GetMainPageQuantity as the server answers now (tests share the server). */
    static String quantity(String user, String key) {
        // The data text is parsed as a JSON object and the key is read as a string. Tests compare
        // it with what a screen shows at that moment.
        return com.alibaba.fastjson.JSON.parseObject(act("GetMainPageQuantity", "userid", user)).getString(key);
    }

    /** A post by user {@code by}, addressed to doctors / rainbow sisters as asked; its id. */
    static String post(String by, String title, boolean toDoctor, boolean toRainbow) {
        // The post is saved as published, not anonymous and without photos, with an empty id.
        // Callers use the returned data text as the new post's id.
        return act("SavePostsV22", "id", "", "createrid", by, "title", title, "content", title + "的内容", "isdraft", false,
                "isanonymous", false, "todoctor", toDoctor, "torainbow", toRainbow, "photolist", new org.json.JSONArray());
    }

    /** Whether a shown text view under root, or a row of a shown list under it, reads this text. */
    static boolean shows(View root, String text) {
        // Null and hidden views never match. A TextView matches when it contains the text, not
        // only when it equals it. For an AdapterView, every adapter item is built with getView and
        // measured unspecified, so rows not yet laid out are searched too, but the view's real
        // children are not. Other ViewGroups are searched child by child.
        if (root == null || !root.isShown()) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) root;
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                View row = l.getAdapter().getView(i, null, l);
                row.measure(0, 0);
                if (rowShows(row, text)) return true;
            }
        }
        if (root instanceof android.view.ViewGroup && !(root instanceof android.widget.AdapterView)) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Freshly built rows are not attached to a window, so isShown would be false for them. Each
     * view's own visibility is checked instead, and a branch that is not VISIBLE is skipped whole.
     */
    private static boolean rowShows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (rowShows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view of the fragment shown last over the tabs (R.id.fragment_container). */
    static View top(Activity a) {
        // Keeps the last fragment, in manager order, that is visible, sits in fragment_container
        // and has a shown view. An editor added later therefore wins over earlier fragments. Null
        // comes back when none qualifies.
        View v = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.fragment_container && f.getView().isShown()) v = f.getView();
        }
        return v;
    }

    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        run(300);
    }

    @Test
    public void D2_rankingWithoutNetworkShowsItsMessage() {
        // Once the ranking has rows, the active network is set to none before layout_post_useful
        // is clicked. The reload must then fail with the no-network toast, show the no-network tip
        // and leave the list empty.
        Activity home = loginAs(DOCTOR);
        click(home, R.id.doctor_tab_item_top);
        ListView rank = ((shu.dong.shu.plugin.widget.PullListView) home.findViewById(R.id.rank_list)).getListView();
        waitFor(() -> rank.getAdapter().getCount() >= 2);
        shadowOf((android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home, R.id.layout_post_useful);
        assertEquals(home.getString(R.string.bbs_task_failed, home.getString(R.string.say_net_not_contact)), AppDriver.toast());
        assertEquals(home.getString(R.string.person_setting_not_network), text(home, R.id.tv_not_result_tip2));
        assertEquals(0, rank.getAdapter().getCount());
    }

    @Test
    public void D4_doctorEditsIntroductionAndPhoto() throws Exception {
        Activity home = loginAs(DOCTOR);
        click(home, R.id.doctor_tab_item_mine);
        click(home, R.id.layout_show_data);
        // The introduction editor opens over the tabs and is found with top. Its right title
        // button saves the text. GetDoctorInfo on the server must come to contain the text, and
        // the data page must show it back.
        click(home, R.id.layout_brief_introduction);
        ((TextView) top(home).findViewById(R.id.doctor_intro_edit)).setText("专注试管婴儿");
        tap(top(home), R.id.title_bar_btn_right);
        waitFor(() -> server("GetDoctorInfo", "id", "d1").contains("专注试管婴儿"));
        assertEquals("专注试管婴儿", textIn(top(home), R.id.tv_doctor_introduction));

        // The photo change goes through pickAndCrop. It counts as done once the server info no
        // longer names seed.png. The new introduction must still be kept.
        click(home, R.id.layout_photo);
        pickAndCrop(home);
        waitFor(() -> !server("GetDoctorInfo", "id", "d1").contains("seed.png"));
        assertTrue(server("GetDoctorInfo", "id", "d1").contains("专注试管婴儿"));
    }

    @Test
    public void D4_introductionEditorConfirmsAfterTheScreenIsRecreated() {
        Activity home = loginAs(DOCTOR);
        click(home, R.id.doctor_tab_item_mine);
        click(home, R.id.layout_show_data);
        click(home, R.id.layout_brief_introduction);
        // The screen is recreated (e.g. on rotation) while the editor is shown.
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The lifecycle is driven by hand in the platform order: pause, stop, save state, destroy.
        // A new DoctorTabActivity is then built from the same intent and the saved bundle. The
        // editor must be back on top in it before its text is set.
        android.os.Bundle state = new android.os.Bundle();
        host.callActivityOnPause(home);
        host.callActivityOnStop(home);
        host.callActivityOnSaveInstanceState(home, state);
        host.callActivityOnDestroy(home);
        Activity again = Robolectric.buildActivity(DoctorTabActivity.class, home.getIntent()).setup(state).get();
        run(300);
        ((TextView) top(again).findViewById(R.id.doctor_intro_edit)).setText("转屏后写的简介");
        tap(top(again), R.id.title_bar_btn_right);
        waitFor(() -> server("GetDoctorInfo", "id", "d1").contains("转屏后写的简介"));
        assertEquals("转屏后写的简介", textIn(top(again), R.id.tv_doctor_introduction));
    }

    @Test
    public void D5_doctorTogglesTodayOnline() {
        Activity home = loginAs(DOCTOR);
        click(home, R.id.doctor_tab_item_mine);
        click(home, R.id.layout_doctor_online);
        Activity online = next(home);
        View sw = online.findViewById(R.id.iv_switch_button);
        waitFor(() -> ((FragmentActivity) online).getSupportFragmentManager().findFragmentById(R.id.ll_calendar) != null);
        // Seeing the calendar fragment is not enough, so one more second of wall time passes
        // before the switch state is taken as the starting value.
        long t = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - t > 1000); // the month's online days arrive
        boolean was = sw.isSelected();
        click(online, R.id.iv_switch_button);
        // Today is the calendar helper's date in milliseconds, which is the form the
        // onlinedatestamp field is matched in. The month path adds one to Calendar's 0-based
        // month, so March gives /3. The wait ends once today's presence in that month differs from
        // the switch's earlier state.
        long today = AppContext.getInstance().getCalendarHelper().toDate().getTime();
        java.util.Calendar c = java.util.Calendar.getInstance();
        String month = "Service/BabywayService.svc/GetDoctorOnLineByYearMonth/" + c.get(java.util.Calendar.YEAR) + "/" + (c.get(java.util.Calendar.MONTH) + 1);
        waitFor(() -> getData(month).contains("\"onlinedatestamp\":\"" + today + "\"") != was);
        assertTrue(sw.isSelected() != was);
    }

    @Test
    public void D9_D10_doctorSeesPostsAndCommentsAtHimAndHisFavourites() {
        // r1 writes one post asking doctors, and a second post on which r1 comments to d1 and
        // which d1 then collects. d1 thus gets posts and comments addressed to him, plus one
        // favourite.
        String asked = post("r1", "请教医生促排", true, false), mine = post("r1", "收藏的帖子", false, false);
        act("CommentPosts", "createrid", "r1", "postsid", mine, "content", "王医生您好", "touserid", "d1");
        act("CollectInfo", "userId", "d1", "infoId", mine, "type", "posts");
        Activity home = loginAs(DOCTOR);
        click(home, R.id.doctor_tab_item_mine);
        View tab = MainScreenTest.visibleTab(home).getView();
        // The server count is read once, and the tab label must come to equal it. After the
        // seeding above it is at least 2.
        String count = quantity("d1", "tomecount");
        assertTrue(Integer.parseInt(count) >= 2);
        waitFor(() -> count.equals(textIn(tab, R.id.tv_spark_at_me)));

        // The at-me screen first lists posts, and btn_at_me_comment switches it to comments.
        click(home, R.id.layout_at_me);
        Activity atMe = next(home);
        waitFor(() -> shows(root(atMe), "请教医生促排"));
        click(atMe, R.id.btn_at_me_comment);
        waitFor(() -> shows(root(atMe), "王医生您好"));

        click(home, R.id.layout_my_favorites);
        Activity favor = next(home);
        waitFor(() -> shows(root(favor), "收藏的帖子"));
    }

    /** The shown day cells of the calendar under root that are today or later. */
    static List<MyDayView> comingDays(View root, List<MyDayView> out) {
        // Collects depth first, in view order, every shown MyDayView whose isNotPast is true. It
        // appends them to out and returns out, so callers pass a fresh list.
        if (root instanceof MyDayView && root.isShown() && ((MyDayView) root).isNotPast()) out.add((MyDayView) root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) comingDays(((android.view.ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void D5_doctorSetsSeveralDaysInEditMode() {
        Activity home = loginAs(DOCTOR);
        click(home, R.id.doctor_tab_item_mine);
        click(home, R.id.layout_doctor_online);
        Activity online = next(home);
        waitFor(() -> comingDays(root(online), new ArrayList<>()).size() >= 2);
        // The first rl_right click enters edit mode. The last two coming days in view order are
        // tapped, and the app's online list must gain exactly two new stamps.
        click(online, R.id.rl_right);
        List<MyDayView> days = comingDays(root(online), new ArrayList<>());
        int n = days.size();
        List<Long> before = new ArrayList<>(AppContext.getInstance().getDoctorOnlineList());
        assertTrue(days.get(n - 1).performClick() && days.get(n - 2).performClick());
        List<Long> chosen = new ArrayList<>(AppContext.getInstance().getDoctorOnlineList());
        chosen.removeAll(before);
        assertEquals(2, chosen.size());
        // The second rl_right click saves. Each chosen stamp must then appear in the server list
        // of its own month, so two days that fall in different months are both checked.
        click(online, R.id.rl_right);
        java.util.Calendar c = java.util.Calendar.getInstance();
        waitFor(() -> {
            for (long day : chosen) {
                c.setTimeInMillis(day);
                String month = getData("Service/BabywayService.svc/GetDoctorOnLineByYearMonth/" + c.get(java.util.Calendar.YEAR) + "/" + (c.get(java.util.Calendar.MONTH) + 1));
                if (!month.contains("\"onlinedatestamp\":\"" + day + "\"")) return false;
            }
            return true;
        });
    }
}

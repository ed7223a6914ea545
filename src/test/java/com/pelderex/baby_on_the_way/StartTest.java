/*
 * Robolectric tests of app start-up: the splash screen and its downloaded pictures, the welcome
 * flow for new, returning and doctor accounts, the main page, the application's process-start work
 * and the app-update download. The static helpers start services as Android would from the starts
 * Robolectric records (nextService, then startService), launch the app through its launcher intent
 * and read files back from the test server for byte comparison. runSplashUpdate chains these: it
 * takes the SplashService start recorded by an earlier launch, runs it until the splash picture
 * exists and then destroys it. AppDriver.run(ms) is called wherever the code under test needs time
 * to pass.
 */
package com.pelderex.baby_on_the_way;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static com.pelderex.baby_on_the_way.AppDriver.next;
import static com.pelderex.baby_on_the_way.AppDriver.run;
import static com.pelderex.baby_on_the_way.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.bean.UpdateApkInfoBean;
import com.pelderex.baby_on_the_way.dao.CacheDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.ui.activity.MainActivity;
import com.pelderex.baby_on_the_way.ui.activity.WelcomeActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import shu.dong.shu.plugin.ui.IBroadcast;

import org.joda.time.LocalDate;

/** S1, S2, S4 and G1–G3: splash, welcome, main page, process start, splash and app updates. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates and starts the service an intent names, as Android would. */
    static Service startService(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the intent must be explicit; a
        // class that is not a Service fails in asSubclass.
        Class<? extends Service> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // create then startCommand mirrors Android's onCreate then onStartCommand, with flags 0
        // and start id 1.
        return Robolectric.buildService(c, intent).create().startCommand(0, 1).get();
    }

    static Intent nextService(String simpleName) {
        Intent i;
        // Starts that do not match are taken off the queue and lost, so a later call cannot find
        // them; the match is on the simple class name after the last dot, and an empty queue ends
        // in the AssertionError.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().endsWith("." + simpleName)) return i;
        }
        throw new AssertionError("not started: " + simpleName);
    }

    static Activity launch() {
        // The launcher intent of this package opens the same activity a home-screen tap would.
        return AppDriver.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static byte[] serverFile(String url) throws Exception {
        // Reads the whole response body so it can be compared byte for byte with a downloaded
        // file.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static File splashFile() {
        // The downloaded splash picture is expected here, under external storage.
        return new File(Environment.getExternalStorageDirectory(), "BabyOnTheWay/Splash/seed.png");
    }

    static int shownRes(Activity a, int id) {
        // Returns the resource id the ImageView's drawable was created from; a downloaded picture
        // does not come from splash_bg, so its id differs.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** G2 as the splash screen starts it: the latest splash stored, its pictures downloaded. */
    static void runSplashUpdate() throws Exception {
        // The SplashService start must come from a launch made before this call; without one
        // nextService throws.
        Service splash = startService(nextService("SplashService"));
        waitFor(() -> splashFile().length() > 0);
        // Once the picture has content, half a second more lets the rest of the update finish
        // before the service is destroyed.
        run(500);
        splash.onDestroy();
    }

    @Test
    public void S1_downloadedSplashWithinItsDatesOpensItsLink() throws Exception {
        Activity splash = launch();
        // With nothing downloaded yet, the first launch shows the built-in background.
        assertEquals(R.drawable.splash_bg, shownRes(splash, R.id.iv_splash_bg));
        runSplashUpdate();
        // Five seconds let the splash move on; the loop after this drains the activities it
        // started, so later checks see only new ones.
        run(5000);
        while (shadowOf(splash).getNextStartedActivity() != null) ;

        splash = launch();
        // The second launch shows the stored splash picture.
        assertTrue(shownRes(splash, R.id.iv_splash_bg) != R.drawable.splash_bg);
        click(splash, R.id.iv_splash_bg);
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Tapping the picture opens a VIEW intent for the splash's link page on the test server.
        assertEquals(TestServer.SERVER.baseUrl() + "page/n1", link.getDataString());
        run(5000);
        // While the link page is open, time passing starts nothing more.
        assertNull(shadowOf(splash).getNextStartedActivity());
        new android.app.Instrumentation().callActivityOnResume(splash);
        // Only when the splash is resumed, as after returning from the link, does it go on to the
        // welcome screen.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The cached splash entry is stored under UserDao's class name plus .SPLASH.
        String key = UserDao.class.getName() + ".SPLASH";
        CacheDao cache = new CacheDao(app());
        // One number in the cached entry is swapped for another; after that the next launch shows
        // the built-in background again and a tap starts nothing.
        cache.saveComment(key, cache.getComment(key).replace("4102444800000", "1451692800000"));
        splash = launch();
        assertEquals(R.drawable.splash_bg, shownRes(splash, R.id.iv_splash_bg));
        click(splash, R.id.iv_splash_bg);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void S2_firstRunShowsPicturesThenReturningAndDoctorSkipThem() throws Exception {
        UserDao dao = new UserDao(app());
        String phone = AppDriver.newAccount(true);
        // The fresh account is logged in straight through UserDao, without the login screen.
        login(dao, phone);
        Activity splash = launch();
        run(5000);
        Activity welcome = next(splash);
        assertNull(dao.getUserId());
        assertFalse(welcome.isFinishing());
        // On this first run the welcome screen stays open with its bottom button shown, and the
        // stored user id reads null.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_bottom).getVisibility());
        click(welcome, R.id.iv_bottom);
        assertEquals("HeartLetTheYearsCompleteActivity", next(welcome).getClass().getSimpleName());

        splash = launch();
        run(5000);
        // On the second launch welcome finishes at once and starts MainActivity, skipping the
        // pictures.
        welcome = next(splash);
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        login(dao, "13900000001");
        // Welcome is opened directly after logging in this account; it goes straight to
        // DoctorTabActivity.
        welcome = AppDriver.open(new Intent(app(), WelcomeActivity.class));
        assertTrue(welcome.isFinishing());
        assertEquals("DoctorTabActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName()
                .replaceAll(".*\\.", ""));
    }

    static void login(UserDao dao, String account) throws Exception {
        // The second argument is Base64 of the current millis, the Base64 password and the literal
        // abcd joined in that order; for example millis 1000 and password p give Base64 of
        // 1000cA==abcd.
        Base64.Encoder b = Base64.getEncoder();
        dao.login(account, b.encodeToString((System.currentTimeMillis() + b.encodeToString(
                AppDriver.PASSWORD.getBytes()) + "abcd").getBytes()));
    }

    @Test
    public void S4_mainPageCardsTodayCityAndEntries() {
        String phone = AppDriver.newAccount(true);
        Activity main = AppDriver.start();
        AppDriver.login(main, phone);
        click(main, R.id.ll_new_main_tab_item_mainpage);
        Fragment page = MainScreenTest.visibleTab(main);
        assertEquals("MainPageFragment", page.getClass().getSimpleName());
        assertEquals(View.GONE, main.findViewById(R.id.tv_meet_next_generation).getVisibility());

        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyleview_date);
        View tomorrow = null;
        // The date cards are centred on today, so the card at centre + 1 is tomorrow; for example
        // 61 items give centre 30 and tomorrow at index 30 + 1 = 31.
        int centre = cards.getAdapter().getItemCount() / 2;
        // Only laid-out children are searched; if tomorrow's card is not among them, tomorrow
        // stays null and the click throws.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAdapterPosition(cards.getChildAt(i)) == centre + 1) tomorrow = cards.getChildAt(i);
        }
        assertTrue(tomorrow.performClick());
        run(1000);
        // The calendar is a child fragment of the main page, and its selected date is read by
        // reflection through selected.
        Fragment calendar = page.getChildFragmentManager().findFragmentById(R.id.ll_calendar);
        assertEquals(LocalDate.now().plusDays(1), selected(calendar));
        click(main, R.id.tv_today_date);
        assertEquals(LocalDate.now(), selected(calendar));

        // Six seconds let the location lookup finish, so the hospital intent carries the city the
        // test location reports.
        run(6000);
        click(main, R.id.tv_breed_center);
        Intent hospital = shadowOf(main).getNextStartedActivity();
        assertEquals("深圳市", hospital.getStringExtra("regionCityGPS"));
        click(main, R.id.item_bear_and_rear_better);
        assertEquals("BearAndRearBetterChildrenActivity", shortName(shadowOf(main).getNextStartedActivity()));
        click(main, R.id.item_baby_period);
        assertEquals("BabyCycleActivity", shortName(shadowOf(main).getNextStartedActivity()));
    }

    static String shortName(Intent i) {
        // The greedy pattern removes everything up to the last dot, so a.b.Foo becomes Foo.
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static Object selected(Fragment calendar) {
        try {
            // Reads the fragment's private calendarController and calls its public
            // getSelectedDate; reflective failures become AssertionError so callers need not
            // declare them.
            Object controller = field(calendar, "calendarController");
            return controller.getClass().getMethod("getSelectedDate").invoke(controller);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the object's own class, not its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void G1_processStartCrashLogOldLogsBusAndDatabase() throws Exception {
        // External storage must read as mounted for the log directory to be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File logDir = new File(Environment.getExternalStorageDirectory(), "BabyOnTheWay/log");
        // Log files are named by CrashLogger.formatDate: one dated three days back, one dated one
        // day back.
        File old = new File(logDir, "log_" + CrashLogger.formatDate(new java.util.Date(System.currentTimeMillis() - 3 * 86400000L)) + ".txt");
        File recent = new File(logDir, "log_" + CrashLogger.formatDate(new java.util.Date(System.currentTimeMillis() - 86400000L)) + ".txt");
        assertTrue(old.createNewFile() && recent.createNewFile());
        // Running onCreate again does the process-start work; the three-day-old log is deleted and
        // the one-day-old log kept.
        app().onCreate();
        assertFalse(old.exists());
        assertTrue(recent.exists());

        // After onCreate the crash logger is the default uncaught handler; handleException writes
        // the exception into today's log file.
        CrashLogger logger = (CrashLogger) Thread.getDefaultUncaughtExceptionHandler();
        logger.handleException(new IllegalStateException("boom"));
        File today = new File(logDir, "log_" + CrashLogger.formatDate(new java.util.Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(today.toPath())).contains("boom"));

        // A one-slot array lets the anonymous receiver hand the intent back to the test.
        Intent[] got = new Intent[1];
        ComponentName who = new ComponentName(app(), "x.Receiver");
        AppContext.getInstance().addReceiver(who, new IBroadcast() {
            public void onReceive(Intent intent) { got[0] = intent; }
            public void addReceiver(ComponentName n, IBroadcast r) { }
            public void removeReceiver(ComponentName n) { }
            public void sendPrivateBroadcast(Intent i) { }
            public ComponentName getBroadcastComponent() { return who; }
            public Context getAppContext() { return app(); }
        });
        // The private broadcast is addressed by component to the receiver registered above;
        // run(100) gives delivery time.
        AppContext.getInstance().sendPrivateBroadcast(new Intent("ping").setComponent(who));
        run(100);
        assertEquals("ping", got[0].getAction());

        UpdateApkInfoBean bean = new UpdateApkInfoBean();
        bean.setVersionCode(7);
        LitePalDao.saveUpdateApkInfo(bean);
        // LitePalDao must return the saved update info with the same version code.
        assertEquals(7, LitePalDao.findUpdateApkInfo().getVersionCode());
    }

    @Test
    public void G2_splashUpdateDownloadsPicturesBesideBabyService() throws Exception {
        launch();
        Intent splashIntent = nextService("SplashService");
        // The service is created but not started yet, so BabyService can be created beside it
        // before the command runs.
        Service splash = Robolectric.buildService(
                com.pelderex.baby_on_the_way.service.SplashService.class, splashIntent).create().get();
        Robolectric.buildService(BabyService.class).create();
        splash.onStartCommand(splashIntent, 0, 1);
        waitFor(() -> splashFile().length() > 0);
        run(500);
        // The downloaded picture must equal the server's file byte for byte.
        assertArrayEquals(serverFile(TestServer.SERVER.baseUrl() + "files/seed.png"), Files.readAllBytes(splashFile().toPath()));
        assertEquals("宝贝在路上", new com.pelderex.baby_on_the_way.dao.SplashDao(app()).getSplashInfo().getTitle());
    }

    @Test
    public void G3_updateDialogDownloadResumeAndInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An installed versionCode of 0 is what makes the app offer an update in this test.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        Activity main = AppDriver.start();
        // The wait ends only when the latest dialog is showing and is the update dialog, which has
        // update_btn_ok.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_btn_ok) != null);
        AppDriver.dialogClick(R.id.update_btn_ok);
        String apk = TestServer.SERVER.baseUrl() + "files/app.apk";
        waitFor(() -> app().getString(R.string.download_finish).equals(AppDriver.toast()));
        UpdateApkInfoBean bean = LitePalDao.findUpdateApkInfo();
        // The stored state is the ordinal of SUCCESS once the finish toast has appeared.
        assertEquals(UpdateApkInfoBean.DOWNLOAD_STATE.SUCCESS.ordinal(), bean.getState());
        byte[] full = serverFile(apk);
        assertArrayEquals(full, Files.readAllBytes(new File(bean.getSavePath()).toPath()));

        // The download notification is looked up by the notification_dl_layout id; its content
        // intent opens the installer activity.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.layout.notification_dl_layout);
        Intent install = shadowOf(n.contentIntent).getSavedIntent();
        Activity installer = AppDriver.open(install);
        Intent view = shadowOf(installer).getNextStartedActivity();
        // The installer starts a VIEW for the saved file with the APK MIME type and finishes
        // itself.
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(bean.getSavePath(), view.getData().getPath());
        assertTrue(installer.isFinishing());

        try (RandomAccessFile f = new RandomAccessFile(bean.getSavePath(), "rw")) {
            // Cutting the file to half its length and marking the record DOWNLOADING sets up the
            // resume case.
            f.setLength(full.length / 2);
        }
        bean.setState(UpdateApkInfoBean.DOWNLOAD_STATE.DOWNLOADING.ordinal());
        LitePalDao.saveUpdateApkInfo(bean);
        AppDriver.toast();
        // Reading and clearing old toasts means the next wait can only end on the new finish
        // toast.
        org.robolectric.shadows.ShadowToast.reset();
        AppDriver.open(new Intent(app(), MainActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_btn_ok) != null);
        AppDriver.dialogClick(R.id.update_btn_ok);
        waitFor(() -> app().getString(R.string.download_finish).equals(AppDriver.toast()));
        // After the resumed download the file must again equal the whole server file.
        assertArrayEquals(full, Files.readAllBytes(new File(bean.getSavePath()).toPath()));
        assertNotNull(main);
    }
}

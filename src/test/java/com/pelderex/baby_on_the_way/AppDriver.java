package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.dao.UserDao;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user and Android would under Robolectric: starts it from the launcher, lets it run frame by
 * frame, starts the activities it asks for, hands results back, types and taps. The replacement server runs
 * (TestServer) and the app points at it.
 */
public final class AppDriver {
    public static final String PASSWORD = "123456";

    static {
        TestServer.SERVER.baseUrl();
    }

    private AppDriver() {
    }

    /** Lets the app run for this long, frame by frame (TestAppContext: a frame every 16 ms). */
    public static void run(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the app until the condition holds (background tasks talk to the server), for 60 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launcher > Splash (4 s) > Welcome > top picture > IVF timetable > "main page": MainActivity. */
    public static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        run(5000);
        Activity welcome = next(splash);
        click(welcome, R.id.iv_top);
        Activity timetable = next(welcome);
        click(timetable, R.id.rl_left);
        return next(timetable);
    }

    /** Creates and starts the activity an intent names, as Android would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(c, intent).setup().get();
            run(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that {@code from} started last (waiting for it while background work runs). */
    public static Activity next(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        ShadowActivity done = shadowOf(finished);
        assertTrue(finished.getClass().getSimpleName() + " is not finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        run(300);
    }

    /** Takes every network down, or brings it back up, as the app's network checks see it. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setAvailableStatus(on);
            shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), v != null);
        assertTrue(v.performClick());
        run(300);
    }

    /** The fragment last put in R.id.fragment_container, the screens' place for pages over their content. */
    public static android.support.v4.app.Fragment top(Activity activity) {
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a view of the dialog shown last. */
    public static void dialogClick(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        run(300);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last toast's text, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new account on the server through the app's own UserDao: a phone number with password PASSWORD. */
    public static String newAccount(boolean withPeriodData) {
        String phone = "138" + (10000000 + (long) (Math.random() * 89999999));
        try {
            UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
            dao.fetchSignUpVerifyCode(phone);
            dao.signUp(phone, PASSWORD, TestServer.SERVER.verifyCode(phone));
            if (withPeriodData) {
                dao.saveMenstrual(true, String.valueOf(System.currentTimeMillis() - 5 * 86400000L), 1, 5);
            }
            dao.clearLogin();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return phone;
    }

    /**
     * On MainActivity: taps the person tab, which asks for login, logs in on the login screen and returns to
     * MainActivity with the login's result (the person tab then opens).
     */
    public static void login(Activity main, String account) {
        click(main, R.id.ll_new_main_tab_item_person);
        Activity login = next(main);
        type(login, R.id.login_input_account, account);
        type(login, R.id.login_input_pwd, PASSWORD);
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        returnResult(login, main);
    }
}

/*
 * Runs BabyService's background jobs one intent at a time against the test server, then checks
 * both the local DAOs and the server's cloud rows. Each test seeds local data and server-side data
 * written as if by another phone. It then delivers a service intent and polls with
 * AppDriver.waitFor until the expected state shows up. Intents the app starts on its own are taken
 * from Robolectric's started-service queue and fed back through the single ServiceController the
 * test holds.
 */
package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pelderex.baby_on_the_way.dao.CostDao;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dao.PotionDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.ui.activity.AlarmActivity;
import com.pelderex.baby_on_the_way.ui.activity.MoodActivity;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.Base64Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import org.joda.time.LocalDate;

/** G4–G10: BabyService's jobs started by their intents (as the app, AlarmManager or boot start them), against the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is null until the first start. JUnit makes a new test object per test, so each test
     * begins without a controller.
     */
    ServiceController<BabyService> service;

    /** A new account logged in through UserDao (password sent as LoginFragment encrypts it); its user id. */
    static String loggedIn() throws Exception {
        // newAccount(true) also stores period data and then clears its login, so the account has
        // to log in again here.
        String phone = AppDriver.newAccount(true);
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        // The password argument is Base64(now in millis + Base64(PASSWORD) + "0420"). getUserId
        // then reads the id that this login stored.
        dao.login(phone, Base64Utils.encode((System.currentTimeMillis() + Base64Utils.encode(AppDriver.PASSWORD.getBytes()) + "0420").getBytes()));
        return dao.getUserId();
    }

    /** Delivers an intent to BabyService as Android does (one service instance per test). */
    void start(Intent intent) {
        // buildService(...).create() runs onCreate once. Later deliveries only swap the
        // controller's intent, so onCreate is not repeated.
        service = service == null ? Robolectric.buildService(BabyService.class, intent).create() : service.withIntent(intent);
        service.startCommand(0, 1);
    }

    /** Delivers the next service intent the app started with this action (skipping others). */
    void startNext(String action) {
        Intent i;
        // Each call consumes intents from the queue, so skipped ones are gone for later calls.
        // Running out before a match ends in an exception, not a silent pass.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); while (!action.equals(i.getAction()));
        start(i);
    }

    void start(String action) {
        start(new Intent(context, BabyService.class).setAction(action));
    }

    /** The server's cloud rows of a user and type ("C" events, "F" costs): sn -> opflag + cdata. */
    static List<JSONObject> cloud(String userId, String ctype) throws Exception {
        JSONObject q = new JSONObject().put("userid", userId).put("ctype", ctype).put("stime", 0);
        // The response must carry a data array. getJSONArray throws if it is missing, which fails
        // the test.
        JSONArray a = HttpRequests.postJson(ServerConfig.baseUrl + "Service/BabywayService.svc/GetCloudDataDetailList", q).getJSONArray("data");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) rows.add(a.getJSONObject(i));
        return rows;
    }

    static String opflag(List<JSONObject> rows, String sn) throws Exception {
        // Joins opflag and cdata, so a deleted row reads "D{}" and an added row starts with "A".
        for (JSONObject r : rows) if (r.getString("sn").equals(sn)) return r.getString("opflag") + r.getString("cdata");
        return null;
    }

    static List<String> ids(List<EventDto> events) {
        List<String> ids = new ArrayList<>();
        // Keeps first-seen order and counts an id only once, even when several returned rows share
        // it.
        for (EventDto e : events) if (!ids.contains(e.getId())) ids.add(e.getId());
        return ids;
    }

    @Test
    public void G6_eventsSyncBothWaysWithPhotosAndDeletes() throws Exception {
        String userId = loggedIn();
        EventDao dao = new EventDao(context, userId);
        // A real 20x20 PNG in the cache dir gives the upload a file to send. The cloud copy is
        // later expected to list its photos as http URLs.
        File photo = new File(context.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventDto mine = EventDaoTest.event("mine", EventDto.Type.OTHER, EventDaoTest.at(3, 9, 0, 0), 0, "1");
        mine.getPhotoPathList().add(photo.getPath());
        mine.setComment("B超");
        dao.insertEvent(mine);
        EventDto other = EventDaoTest.event("other", EventDto.Type.INJECTION, EventDaoTest.at(4, 8, 0, 0), 1, "");
        other.setComment("");
        // This writes to the server only, so the event can reach this DAO only through the sync.
        dao.uploadEvent(userId, other); // another phone

        start("com.pelderex.baby.action_sync_event_list");
        AppDriver.waitFor(() -> dao.getUnsyncedEvents().isEmpty());
        long newest = 0;
        // Runs once every local change has been pushed. The largest stime among the user's event
        // rows marks that upload, and the next wait needs the stored sync timestamp to reach it.
        for (JSONObject r : cloud(userId, "C")) newest = Math.max(newest, r.getLong("stime"));
        long uploaded = newest; // the sync is over once it has read its own upload back
        AppDriver.waitFor(() -> ids(dao.getAllEvents()).contains("other") && dao.getLastSyncTimestamp() >= uploaded);
        String sent = opflag(cloud(userId, "C"), "mine");
        // Passing sent as the message shows the whole row if the add-flag check or the photo-URL
        // check fails.
        assertTrue(sent, sent.startsWith("A") && sent.contains("\"photos\":[\"http"));

        dao.markDeleted("mine");
        dao.deleteCloudEvent(userId, "other"); // deleted on the other phone
        start("com.pelderex.baby.action_sync_event_list");
        AppDriver.waitFor(() -> dao.getAllEvents().isEmpty());
        // The local soft delete reaches the server as opflag D with empty data. The last assertion
        // then checks that no deleted id is still waiting to be sent.
        assertEquals("D{}", opflag(cloud(userId, "C"), "mine"));
        assertTrue(dao.getUnsyncedDeletedIds().isEmpty());
    }

    /**
     * Every cost gets the same date, EventDaoTest.at(2, 10, 0, 0). Only the id, type and value
     * vary.
     */
    static CostDto cost(String id, CostDto.Type type, double value) {
        CostDto c = new CostDto();
        c.setId(id);
        c.setType(type);
        c.setDate(EventDaoTest.at(2, 10, 0, 0));
        c.setValue(value);
        return c;
    }

    @Test
    public void G7_costsSyncBothWaysWithDeletes() throws Exception {
        String userId = loggedIn();
        CostDao dao = new CostDao(context, userId);
        dao.insert(cost("mine", CostDto.Type.MEDICINE, 120.5));
        dao.uploadCost(userId, cost("other", CostDto.Type.HOTEL, 300)); // another phone

        start("com.pelderex.baby.action_sync_cost_list");
        // The two costs have different types, so two entries from sumByType show that the local
        // MEDICINE cost and the server's HOTEL cost are both stored.
        AppDriver.waitFor(() -> dao.sumByType().size() == 2);
        assertTrue(opflag(cloud(userId, "F"), "mine").startsWith("A"));
        assertEquals(2, dao.queryByType(CostDto.Type.HOTEL).size() + dao.queryByType(CostDto.Type.MEDICINE).size());

        dao.markDeleted("mine");
        dao.uploadDelete(userId, "other");
        start("com.pelderex.baby.action_sync_cost_list");
        // Both the sums and queryCosts(true) must be empty. This covers the local soft delete and
        // the delete made on the server.
        AppDriver.waitFor(() -> dao.sumByType().isEmpty() && dao.queryCosts(true).isEmpty());
        assertEquals("D{}", opflag(cloud(userId, "F"), "mine"));
    }

    @Test
    public void G10_bootBroadcastStartsTheEventSync() throws Exception {
        String userId = loggedIn();
        EventDao dao = new EventDao(context, userId);
        EventDto cloud = EventDaoTest.event("cloud", EventDto.Type.MEDICINE, EventDaoTest.at(6, 8, 0, 0), 0, "");
        cloud.setComment("吃药");
        dao.uploadEvent(userId, cloud);

        // as Android delivers the boot broadcast: to the receivers the manifest declares for it
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Receivers are looked up through the package manager, so the manifest entry is tested
        // too. Each one is built with its no-argument constructor.
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(context, boot);
        }
        // Whatever the receiver started must target BabyService. It is then delivered as is, with
        // the action the receiver set.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BabyService.class.getName(), started.getComponent().getClassName());
        start(started);
        AppDriver.waitFor(() -> ids(dao.getAllEvents()).contains("cloud"));
    }

    @Test
    public void G4_medicineListRefilledWhenTheServersIsNewer() {
        start("com.pelderex.baby.action_get_potion_list");
        PotionDao potions = new PotionDao();
        // A positive stored potion timestamp is the sign that the refill finished. The counts and
        // dosages checked below come from what the test server serves.
        AppDriver.waitFor(() -> AppContext.getPotionMaxTimestamp() > 0);
        assertEquals(2, potions.getMedicineList("0").size());
        assertEquals(Arrays.asList("20mg", "40mg", "60mg"), potions.getDosageList("1", "黄体酮"));
        assertEquals(1451606400000L, AppContext.getPotionMaxTimestamp());
    }

    @Test
    public void G5_cycleLoadedAfterLoginAndStored() {
        String account = AppDriver.newAccount(true); // period data: first day 5 days ago
        Activity main = AppDriver.start();
        AppDriver.login(main, account);
        // Polls until both the cycle and its start day are non-null, after the login has set off
        // the load.
        AppDriver.waitFor(() -> AppContext.getInstance().getBabyCycle() != null && AppContext.getInstance().getBabyCycle().getStartDay() != null);
        LocalDate today = LocalDate.now();
        assertEquals(2, AppContext.getInstance().getBabyCycle().getPeriodByDate(today)); // 5 preparation days, then down-regulation
        String userId = new UserDao(context).getUserId();
        // Reading the same period from the cycle LitePalDao stored for this user shows that it was
        // persisted, not just held in memory.
        assertEquals(2, LitePalDao.findBabyCycle(userId).getPeriodByDate(today));
    }

    @Test
    public void G8_failedMoodNotifiedAgainThenResentFromMoodActivity() throws Exception {
        String userId = loggedIn();
        MoodDao moods = new MoodDao(context, userId);
        MoodDto mood = new MoodDto();
        mood.setDate(System.currentTimeMillis());
        mood.setContent("今天心情很好");
        moods.insertMood(mood);
        // With every network reported down, the send is expected to fail and put the mood in the
        // failed list.
        AppDriver.network(false);
        start("com.pelderex.baby.action_send_mood_list");
        AppDriver.waitFor(() -> moods.getFailedMoods(true).size() == 1);
        String id = moods.getFailedMoods(true).get(0).getId();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String failed = context.getString(R.string.person_setting_notify_send_failed);
        // The notification uses the mood's id as its tag and 0 as its id. Its ticker must be the
        // send-failed string.
        AppDriver.waitFor(() -> failed.equals(shadowOf(nm).getNotification(id, 0).tickerText));

        nm.cancelAll();
        // The assertion follows without a wait, so the check job must post the notification again
        // while onStartCommand runs.
        start("com.pelderex.baby.action_check_mood_list");
        assertTrue(shadowOf(nm).getNotification(id, 0) != null);

        AppDriver.network(true);
        // The network comes back first so the resend can succeed. The mood id travels as the
        // intent's data.
        Activity dialog = AppDriver.open(new Intent(context, MoodActivity.class).setData(Uri.parse(id))); // the notification's tap
        AppDriver.click(dialog, R.id.dialog_mood_resend);
        // The resend button only asks for the service, so the test takes that intent from the
        // queue and delivers it.
        startNext("com.pelderex.baby.action_send_mood_list");
        AppDriver.waitFor(() -> moods.getFailedMoods(false).isEmpty() && moods.getFailedMoods(true).isEmpty());
        assertEquals("今天心情很好", moods.fetchMoods(null).get(0).getContent());
    }

    @Test
    public void G9_reminderRingsThenDelayAddsFiveMinutesAndCloseClears() throws Exception {
        String userId = loggedIn();
        EventDao dao = new EventDao(context, userId);
        // Rounds now down to the whole minute and adds an hour. For example, 125,500 ms becomes
        // 120,000, then 3,720,000.
        long at = System.currentTimeMillis() / 60000 * 60000 + 3600000;
        EventDto event = EventDaoTest.event("shot", EventDto.Type.INJECTION, at, 0, "");
        event.setRemind(4); // 30 min before
        event.setComment("");
        dao.insertEvent(event);
        start("com.pelderex.baby.action_sync_event_list");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // Remind level 4 is 30 minutes, so the first alarm is set for at - 1,800,000 ms.
        assertEquals(at - 1800000, alarm.getTriggerAtMs());

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE); // phone on vibrate
        start(shadowOf(alarm.operation).getSavedIntent()); // the alarm goes off
        // (Robolectric records the Intent object itself, which the service then re-targets to MainActivity)
        Activity ringing = AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().setClass(context, AlarmActivity.class));
        // The alarm text must end with the injection event name, which matches the event's type.
        assertTrue(AppDriver.text(ringing, R.id.alarm_content).endsWith(context.getString(R.string.event_name_injection)));
        AppDriver.click(ringing, R.id.alarm_btn_delay);
        assertTrue(ringing.isFinishing());
        // Tapping delay leaves an action_alarm_delay intent queued. Delivering it stores at -
        // 1,500,000, that is 1,800,000 - 300,000, five minutes later than the first alarm.
        startNext("com.pelderex.baby.action_alarm_delay");
        assertEquals(at - 1500000, dao.getEventsAfter(0).get(0).getDelayRemindDate());
        ShadowAlarmManager.ScheduledAlarm delayed = null;
        // Picks the alarm set for the delayed time out of all scheduled ones. If none matches,
        // delayed stays null and the open below fails.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) if (a.getTriggerAtMs() == at - 1500000) delayed = a;

        Activity again = AppDriver.open(shadowOf(delayed.operation).getSavedIntent().setClass(context, AlarmActivity.class));
        AppDriver.click(again, R.id.alarm_btn_close);
        assertEquals(0, dao.getEventsAfter(0).get(0).getDelayRemindDate());

        Activity unanswered = AppDriver.open(again.getIntent());
        // A minute of frames passes with no tap. The ringing screen must then finish on its own,
        // and a notification tagged with the event id shot must be posted.
        AppDriver.run(60000);
        assertTrue(unanswered.isFinishing());
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("shot", 0) != null);
    }
}

package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.pelderex.baby_on_the_way.dao.CostDao;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.Base64Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** G4–G10: BabyService's jobs started by their intents (as the app, AlarmManager or boot start them), against the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    final Context context = RuntimeEnvironment.getApplication();
    ServiceController<BabyService> service;

    /** A new account logged in through UserDao (password sent as LoginFragment encrypts it); its user id. */
    static String loggedIn() throws Exception {
        String phone = AppDriver.newAccount(true);
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.login(phone, Base64Utils.encode((System.currentTimeMillis() + Base64Utils.encode(AppDriver.PASSWORD.getBytes()) + "0420").getBytes()));
        return dao.getUserId();
    }

    /** Delivers an intent to BabyService as Android does (one service instance per test). */
    void start(Intent intent) {
        service = service == null ? Robolectric.buildService(BabyService.class, intent).create() : service.withIntent(intent);
        service.startCommand(0, 1);
    }

    void start(String action) {
        start(new Intent(context, BabyService.class).setAction(action));
    }

    /** The server's cloud rows of a user and type ("C" events, "F" costs): sn -> opflag + cdata. */
    static List<JSONObject> cloud(String userId, String ctype) throws Exception {
        JSONObject q = new JSONObject().put("userid", userId).put("ctype", ctype).put("stime", 0);
        JSONArray a = HttpRequests.postJson(ServerConfig.baseUrl + "Service/BabywayService.svc/GetCloudDataDetailList", q).getJSONArray("data");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) rows.add(a.getJSONObject(i));
        return rows;
    }

    static String opflag(List<JSONObject> rows, String sn) throws Exception {
        for (JSONObject r : rows) if (r.getString("sn").equals(sn)) return r.getString("opflag") + r.getString("cdata");
        return null;
    }

    static List<String> ids(List<EventDto> events) {
        List<String> ids = new ArrayList<>();
        for (EventDto e : events) if (!ids.contains(e.getId())) ids.add(e.getId());
        return ids;
    }

    @Test
    public void G6_eventsSyncBothWaysWithPhotosAndDeletes() throws Exception {
        String userId = loggedIn();
        EventDao dao = new EventDao(context, userId);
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
        dao.uploadEvent(userId, other); // another phone

        start("com.pelderex.baby.action_sync_event_list");
        AppDriver.waitFor(() -> ids(dao.getAllEvents()).contains("other") && dao.getUnsyncedEvents().isEmpty());
        String sent = opflag(cloud(userId, "C"), "mine");
        assertTrue(sent, sent.startsWith("A") && sent.contains("\"photos\":[\"http"));

        dao.markDeleted("mine");
        dao.deleteCloudEvent(userId, "other"); // deleted on the other phone
        start("com.pelderex.baby.action_sync_event_list");
        AppDriver.waitFor(() -> dao.getAllEvents().isEmpty());
        assertEquals("D{}", opflag(cloud(userId, "C"), "mine"));
        assertTrue(dao.getUnsyncedDeletedIds().isEmpty());
    }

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
        AppDriver.waitFor(() -> dao.sumByType().size() == 2);
        assertTrue(opflag(cloud(userId, "F"), "mine").startsWith("A"));
        assertEquals(2, dao.queryByType(CostDto.Type.HOTEL).size() + dao.queryByType(CostDto.Type.MEDICINE).size());

        dao.markDeleted("mine");
        dao.uploadDelete(userId, "other");
        start("com.pelderex.baby.action_sync_cost_list");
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
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(context, boot);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BabyService.class.getName(), started.getComponent().getClassName());
        start(started);
        AppDriver.waitFor(() -> ids(dao.getAllEvents()).contains("cloud"));
    }
}

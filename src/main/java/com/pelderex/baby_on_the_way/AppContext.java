/*
 * Keeps app-wide state for one process and exposes it through a static instance, which is set in
 * onCreate. onCreate sets up logging, the crash handler and the broadcaster, then loads the stored
 * user id. Other state (the baby cycle, the online doctor list, the available times and the
 * calendar date) lives in memory. setBabyCycle and setDoctorOnlineList send private broadcasts,
 * through the broadcaster, to receivers registered with addReceiver. getInstance returns null
 * until onCreate has run.
 */
package com.pelderex.baby_on_the_way;

import android.content.ComponentName;
import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.PrefHelper;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.LatestVersionInfoDto;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.ui.activity.DoctorTimeSettingActivity;
import com.pelderex.baby_on_the_way.ui.fragment.AssistantCalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainCalendarFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.litepal.LitePalApplication;

import shu.dong.shu.plugin.ui.IBroadcast;
import shu.dong.shu.plugin.ui.IBroadcastImpl;
import shu.dong.shu.plugin.utils.ExceptionHandler;
import shu.dong.shu.plugin.utils.Logger;

public class AppContext extends LitePalApplication implements IBroadcast {
    /**
     * Assigned in onCreate and never cleared, so the static preference helpers below work only
     * after the application has been created.
     */
    private static AppContext instance;
    private LocalDate calendarHelper;
    private String accountName;
    private String userId;
    private BabyCycle babyCycle;
    private IBroadcast broadcaster;
    private List doctorOnlineList;
    private List availableTimes;
    private LatestVersionInfoDto latestVersionInfo;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Saved in shared preferences under a fixed key, so the value outlives the process, unlike the
     * in-memory fields.
     */
    public static void setPotionMaxTimestamp(long timestamp) {
        PrefHelper.putLong(getInstance(), "potion_max_timestamp", timestamp);
    }

    public static long getPotionMaxTimestamp() {
        return PrefHelper.getLong2(getInstance(), "potion_max_timestamp");
    }

    /**
     * Delegates to the broadcaster made in onCreate; calling any of these three methods before
     * onCreate throws a NullPointerException.
     */
    public void addReceiver(ComponentName component, IBroadcast receiver) {
        broadcaster.addReceiver(component, receiver);
    }

    public void removeReceiver(ComponentName component) {
        broadcaster.removeReceiver(component);
    }

    public void sendPrivateBroadcast(Intent intent) {
        broadcaster.sendPrivateBroadcast(intent);
    }

    public void onReceive(Intent intent) {
    }

    public ComponentName getBroadcastComponent() {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Logger.init(this, true);
        ExceptionHandler.init();
        // Created before instance is published, so code that reaches this object through
        // getInstance can already send broadcasts.
        broadcaster = new IBroadcastImpl();

        instance = this;

        // Read once from the local user store at startup; setUserId replaces it only in memory.
        userId = new UserDao(this).getUserId();
        CrashLogger.getInstance(this).startLogDumper();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setLatestVersionInfo(LatestVersionInfoDto latestVersionInfo) {
        this.latestVersionInfo = latestVersionInfo;
    }

    /**
     * Stores the cycle first and then sends the same action to three targets, so each receiver
     * that reads getBabyCycle sees the new value.
     */
    public void setBabyCycle(BabyCycle babyCycle) {
        this.babyCycle = babyCycle;
        Intent mIntent = new Intent(AppContext.this, MainPageFragment.class);
        mIntent.setAction("com.pelderex.baby.action_babycycle_changed");
        sendPrivateBroadcast(mIntent);

        Intent calendarIntent = new Intent(AppContext.this, MainCalendarFragment.class);
        calendarIntent.setAction("com.pelderex.baby.action_babycycle_changed");
        sendPrivateBroadcast(calendarIntent);

        Intent mIntent2 = new Intent(AppContext.this, AssistantCalendarFragment.class);
        mIntent2.setAction("com.pelderex.baby.action_babycycle_changed");
        sendPrivateBroadcast(mIntent2);
    }

    public void setDoctorOnlineList(List list) {
        // Copies into a list this object owns instead of keeping the caller's list. A null
        // argument leaves the list empty and still sends the sync broadcast.
        if (this.doctorOnlineList == null) {
            this.doctorOnlineList = new ArrayList();
        }

        this.doctorOnlineList.clear();
        if (list != null) {
            this.doctorOnlineList.addAll(list);
        }

        Intent intent = new Intent(this, DoctorTimeSettingActivity.class);
        intent.setAction("com.pelderex.baby.action_sync_doctor_online_list");
        sendPrivateBroadcast(intent);
    }

    public void setCalendarHelper(LocalDate calendarHelper) {
        this.calendarHelper = calendarHelper;
    }

    public BabyCycle getBabyCycle() {
        return this.babyCycle;
    }

    public String getUserId() {
        return this.userId;
    }

    public LocalDate getCalendarHelper() {
        // On first read with nothing set, this defaults to today and keeps that date until
        // setCalendarHelper replaces it.
        if (this.calendarHelper == null) {
            this.calendarHelper = LocalDate.now();
        }

        return this.calendarHelper;
    }

    public LatestVersionInfoDto getLatestVersionInfo() {
        return this.latestVersionInfo;
    }

    public List getDoctorOnlineList() {
        if (this.doctorOnlineList == null) {
            this.doctorOnlineList = new ArrayList();
        }

        return this.doctorOnlineList;
    }

    public void setAvailableTimes(List list) {
        // Uses the same copy-and-clear rules as the doctor list but sends no broadcast.
        // getAvailableTimes returns null until this has been called once.
        if (this.availableTimes == null) {
            this.availableTimes = new ArrayList();
        }

        this.availableTimes.clear();
        if (list != null) {
            this.availableTimes.addAll(list);
        }
    }

    public List getAvailableTimes() {
        return this.availableTimes;
    }
}

/*
 * Adds a doctor's online schedule to the main calendar, driven by broadcasts. Edit-mode broadcasts
 * switch the calendar controller and every date fragment together. Sync broadcasts rebuild the
 * shared online-day list held by AppContext, or save one month through LitePalDao. They then ask
 * the child date fragments to reload, and for each fragment whose loadDoctorOnLine returns true
 * they start a background fetch keyed by taskKey for that fragment's title. Save results either
 * keep the current list as the baseline in available times or roll the list back to that baseline.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.bean.DoctorOnlineBean;
import com.pelderex.baby_on_the_way.dao.DoctorDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.DoctorOnlineDto;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.ui.activity.DoctorTimeSettingActivity;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class DoctorCalendarFragment extends MainCalendarFragment {
    DoctorDataDao doctorDataDao;
    UserDao userDao;

    /**
     * Stores both values in the argument Bundle under the keys isCanChangeMonthAndWeek and style,
     * so they come back when the system recreates the fragment.
     */
    static public DoctorCalendarFragment newInstance3(boolean isCanChange, UserRole style) {
        DoctorCalendarFragment calendar3 = new DoctorCalendarFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putBoolean("isCanChangeMonthAndWeek", isCanChange);
        fragmentArguments.putSerializable("style", style);
        calendar3.setArguments(fragmentArguments);
        return calendar3;
    }

    /**
     * One key for every fetch started here, so all online-setting fetches go to runOnOtherThread
     * under the same task name.
     */
    protected final String taskKey = "TASK_GET_DOCTOR_ONLINE_SETTING";

    /**
     * Logs the request and hands the date string to FetchDoctorOnlineSettingRunnable to run off
     * the calling thread; callers here pass a date fragment's getTitle() value.
     */
    public void fetchDoctorOnlineSetting(String date) {
        CrashLogger.log("dev_one", "fetchDoctorOnlineSetting..." +":" +date);
        runOnOtherThread(taskKey, new FetchDoctorOnlineSettingRunnable(this, date));
    }

    @Override
    protected void initViews() {
        // The DAOs are created only after the parent's setup, and the year-month branch of
        // onReceive uses userDao, so that branch needs initViews to have run first.
        super.initViews();
        userDao = new UserDao(AppContext.getContext());
        doctorDataDao = new DoctorDataDao(AppContext.getContext());
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), DoctorCalendarFragment.class);
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Edit-mode switch: the isEdit extra, false when absent, goes to the controller and to
        // every date fragment so they all stay in the same mode.
        if (intent.getAction().equals("com.pelderex.baby.action_doctor_online_state_changed")) {
            calendarController.setEditMode(intent.getBooleanExtra("isEdit", false));
            for (int i = 0; i < dateFragments.size(); i++) {
                dateFragments.get(i).setEditable(intent.getBooleanExtra("isEdit", false));
            }
        } else if (intent.getAction().equals("com.pelderex.baby.action_sync_doctor_online_list")) {
            // Builds a distinct list of online days in milliseconds; for example, two DTOs with
            // the same stamp add one entry. A null extra leaves the list empty, which then clears
            // the shared list.
            ArrayList<DoctorOnlineDto> list = (ArrayList<DoctorOnlineDto>) intent.getSerializableExtra(DoctorOnlineDto.TAG);
            List<Long> dates = new ArrayList<>();
            if (list != null) {
                for (DoctorOnlineDto dto : list) {
                    if(!dates.contains(DateUtils2.toMillis(dto.getOnlinedatestamp()))){
                        dates.add(DateUtils2.toMillis(dto.getOnlinedatestamp()));
                    }
                }
            }
            // Replaces the shared list, then refetches settings only for date fragments whose
            // loadDoctorOnLine reports true.
            AppContext.getInstance().setDoctorOnlineList(dates);
            CrashLogger.log("dev_one", "size=" + AppContext.getInstance().getDoctorOnlineList().size());
            for (int i = 0; i < dateFragments.size(); i++) {
                if (dateFragments.get(i).loadDoctorOnLine()) {
                    fetchDoctorOnlineSetting(dateFragments.get(i).getTitle());
                }
            }
        } else if (intent.getAction().equals("com.pelderex.baby.action_sync_doctor_online_setting_list")) {
            // Same refetch as the branch above, but the shared list is left as it is.
            for (int i = 0; i < dateFragments.size(); i++) {
                if (dateFragments.get(i).loadDoctorOnLine()) {
                    fetchDoctorOnlineSetting(dateFragments.get(i).getTitle());
                }
            }
        } else if (intent.getAction().equals("com.pelderex.baby.action_sync_doctor_online_setting_list_by_year_month")) {
            ArrayList<DoctorOnlineDto> list = (ArrayList<DoctorOnlineDto>) intent.getSerializableExtra(DoctorOnlineDto.TAG);
            String yearMonth = intent.getStringExtra("date");
            if (list != null) {
                DoctorOnlineBean doctorOnlineBean = new DoctorOnlineBean();
                doctorOnlineBean.setYearMonth(yearMonth);
                doctorOnlineBean.setUserId(userDao.getUserId());
                ArrayList<Long> onLineList = new ArrayList<>();
                // Each stamp is moved to the start of its day in the default time zone, so a stamp
                // at 15:30 becomes 00:00 of that day and stored values compare by day. Unlike the
                // list built above, duplicates are kept here.
                for (DoctorOnlineDto dto : list) {
                    java.util.Date date = new java.util.Date(DateUtils2.toMillis(dto.getOnlinedatestamp()));
                    Long time = LocalDate.fromDateFields(date).toDate().getTime();
                    onLineList.add(time);
                }
                doctorOnlineBean.setOnlineStmpList(onLineList);
                LitePalDao.saveDoctorOnline(doctorOnlineBean);
            }
            // Only the first date fragment whose title equals the broadcast's year-month reloads;
            // this still runs when the list was null and nothing was saved.
            for (int i = 0; i < dateFragments.size(); i++) {
                if (dateFragments.get(i).getTitle().equals(yearMonth)) {
                    dateFragments.get(i).loadDoctorOnLine();
                    break;
                }
            }
        } else if (intent.getAction().equals("com.pelderex.baby.action_save_doctor_online_setting")) {
            // A missing RESULT_CODE defaults to 1 and so takes the failure path.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    CommonUtils.showToast(AppContext.getContext(), getString(R.string.set_online_success));
                    // On success the current online list becomes the baseline kept in available
                    // times, and DoctorTimeSettingActivity is told to sync the online list.
                    AppContext.getInstance().setAvailableTimes(AppContext.getInstance().getDoctorOnlineList());
                    Intent intent1 = new Intent(getContext(), DoctorTimeSettingActivity.class);
                    intent1.setAction("com.pelderex.baby.action_sync_doctor_online_list");
                    sendPrivateBroadcast(intent1);
                    break;
                default:
                    // On failure the online list is reset to that baseline, undoing unsaved local
                    // changes; the toast shows MSG when present and a generic message otherwise.
                    AppContext.getInstance().setDoctorOnlineList(AppContext.getInstance().getAvailableTimes());
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;

            }
            // All date fragments reload after either outcome, so the calendar shows the kept or
            // the restored list.
            for (int i = 0; i < dateFragments.size(); i++) {
                dateFragments.get(i).loadDoctorOnLine();
            }
        } else if (intent.getAction().equals("com.pelderex.baby.action_save_day_doctor_online_setting")) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    CommonUtils.showToast(AppContext.getContext(), getString(R.string.set_online_success));
                    boolean isOnline = intent.getBooleanExtra("isOnLine", false);
                    // The time extra defaults to 0 when missing.
                    long stamp = intent.getLongExtra("time", 0);
                    if (isOnline) {
                        AppContext.getInstance().getDoctorOnlineList().add(stamp);
                    } else {
                        // The long boxes to Long, because it cannot bind to the index overload, so
                        // this removes the entry equal to stamp rather than a position.
                        AppContext.getInstance().getDoctorOnlineList().remove(stamp);
                    }
                    for (int i = 0; i < dateFragments.size(); i++) {
                        dateFragments.get(i).loadDoctorOnLine();
                    }
                    break;
                // A failed single-day save only shows a message; the shared list and the date
                // fragments stay as they were.
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;

            }
        }
    }
}

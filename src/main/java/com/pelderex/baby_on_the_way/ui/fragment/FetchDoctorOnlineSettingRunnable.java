/*
 * Fetches a doctor's online settings for one date off the UI thread and reports the outcome to the
 * DoctorCalendarFragment as a private broadcast. The broadcast is aimed at the fragment's
 * component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorOnlineDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchDoctorOnlineSettingRunnable implements Runnable {
    final String date;
    final DoctorCalendarFragment fragment;

    FetchDoctorOnlineSettingRunnable(DoctorCalendarFragment doctorcalendarfragment, String s) {
        super();
        fragment = doctorcalendarfragment;
        date = s;
    }

    public void run() {
        Intent intent = new Intent("com.pelderex.baby.action_sync_doctor_online_setting_list_by_year_month");
        intent.setComponent(fragment.getBroadcastComponent());
        // On success the intent carries the settings list, the date and RESULT_CODE 0. On any
        // exception it carries RESULT_CODE 1 and the exception message instead, so the receiver
        // must check RESULT_CODE before reading the list.
        try {
            ArrayList arraylist = (ArrayList) fragment.doctorDataDao.fetchDoctorOnlineSettings(fragment.userDao.getUserId(), date);
            intent.putExtra(DoctorOnlineDto.TAG, arraylist);
            intent.putExtra("date", date);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            Logger.println("rainy", "fetchDoctorOnlineSetting", exception);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        // If the running thread has been interrupted, for example because the fetch was cancelled,
        // no broadcast is sent and the receiver hears nothing.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

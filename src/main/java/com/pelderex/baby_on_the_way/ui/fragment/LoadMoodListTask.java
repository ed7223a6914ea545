/*
 * Runnable that queries the fragment's event DAO for its current cycle and time window and posts
 * the result as a broadcast addressed to the fragment's own component. On success the intent
 * carries the event list and RESULT_CODE 0; on an exception it carries an MSG extra instead.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class LoadMoodListTask implements Runnable {

    final PatientHistoryFragmentNew fragment;
    private int page;

    LoadMoodListTask(PatientHistoryFragmentNew fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        Intent refreshPatientList = new Intent("ACTION_REFRESH_PATIENT_LIST");
        refreshPatientList.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("rainy" , "取第"+page+"页数据");
            // The query range comes from the fragment's cycleId, startTime and endTime fields;
            // page appears only in the log line.
            ArrayList<EventDto> eventList = (ArrayList<EventDto>) fragment.eventDao
                    .filterEvents(fragment.cycleId, fragment.startTime, fragment.endTime);
            CrashLogger.log("rainy" , "count=" + eventList.size());
            refreshPatientList.putExtra(EventDto.TAG, eventList);
            refreshPatientList.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(PatientHistoryFragmentNew.TAG, "refreshMoodList", e);
            refreshPatientList.putExtra("MSG", 1);
            // Same key as the line above, so the message string replaces the 1, and RESULT_CODE is
            // not set on failure.
            refreshPatientList.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread skips the broadcast, so a cancelled load delivers nothing.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(refreshPatientList);
        }
    }

}

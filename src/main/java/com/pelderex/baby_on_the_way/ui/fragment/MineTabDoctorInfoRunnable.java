/*
 * Fetches the doctor's info for fragment.userId through doctorDataDao and reports it with a
 * private "ACTION_FETCH_DOCTOR_INFO" broadcast. On success the broadcast carries "RESULT_CODE" 0
 * and the doctor under DoctorDataDto.TAG; on failure it carries 1 and the exception's message as
 * "MSG".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class MineTabDoctorInfoRunnable implements Runnable {

    final MineTabFragment fragment;

    MineTabDoctorInfoRunnable(MineTabFragment frgm) {
        fragment = frgm;
    }

    @Override
    public void run() {
        CrashLogger.log("devlog", " userId =" + fragment.userId);
        Intent intent = new Intent("ACTION_FETCH_DOCTOR_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            DoctorDataDto doctor = fragment.doctorDataDao.fetchDoctorInfo(fragment.userId);
            intent.putExtra(DoctorDataDto.TAG, doctor);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If the running thread was interrupted, the result is dropped and no broadcast is sent.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

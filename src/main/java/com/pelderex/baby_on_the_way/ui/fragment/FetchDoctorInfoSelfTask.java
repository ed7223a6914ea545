/*
 * Loads the doctor profile for the fragment's userId on a worker thread using its doctorDataDao,
 * then reports back with a private broadcast. On success the intent carries the DTO under
 * DoctorDataDto.TAG with RESULT_CODE 0. On any exception it carries RESULT_CODE 1 and the
 * exception message under MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchDoctorInfoSelfTask implements Runnable {

    final TopTabFragment fragment;

    FetchDoctorInfoSelfTask(TopTabFragment toptabfragment) {
        super();
        fragment = toptabfragment;
    }

    public void run() {
        CrashLogger.log("devlog", " userId =" + fragment.userId);
        Intent intent = new Intent("ACTION_FETCH_DOCTOR_INFO_SELF");
        intent.setComponent(fragment.getBroadcastComponent());
        DoctorDataDto doctordatadto;
        try {
            doctordatadto = fragment.doctorDataDao.fetchDoctorInfo(fragment.userId);
            intent.putExtra(DoctorDataDto.TAG, doctordatadto);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        // If this thread was interrupted, the intent is dropped, so the receiver gets no reply for
        // that request.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Loads the doctor's profile for the editing page, presumably off the main thread, and reports the
 * result as a broadcast aimed at the fragment's broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchDoctorInfoTask implements Runnable {
    final CustomerDataEditingFragment fragment;
    
    FetchDoctorInfoTask(CustomerDataEditingFragment sup) {
        fragment = sup;
    }

    @Override
    public void run() {
        // Without a user id nothing is fetched and no broadcast is sent, so the receiver hears
        // nothing at all.
        if (fragment.userId != null) {
            CrashLogger.log("jdoe", " userId =" + fragment.userId);

            Intent intent = new Intent("ACTION_FETCH_DOCTOR_INFO");
            intent.setComponent(fragment.getBroadcastComponent());

            try {
                // On success the DTO travels in the intent under DoctorDataDto.TAG with
                // RESULT_CODE 0.
                DoctorDataDto doctor = fragment.doctorDataDao.fetchDoctorInfo(fragment.userId);
                intent.putExtra(DoctorDataDto.TAG, doctor);

                intent.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                // Any exception turns into RESULT_CODE 1 plus the exception message under MSG.
                intent.putExtra("RESULT_CODE", 1);
                intent.putExtra("MSG", e.getMessage());
            }
            
            // If the running thread was interrupted, the result is dropped instead of being
            // broadcast.
            if(!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(intent);
            }
        }
    }
}

/*
 * Loads rainbow profile data for the editing fragment on a worker thread. It answers through a
 * private "ACTION_FETCH_RAINBOW_INFO" broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.dto.RainbowDataDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchRainbowInfoRunnable implements Runnable {
    final RainbowSisterDataEditingFragment fragment;

    FetchRainbowInfoRunnable( RainbowSisterDataEditingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With no userId nothing is fetched and no broadcast is sent, so the receiver gets no
        // reply at all.
        if (fragment.userId != null) {
            CrashLogger.log("lenita", " userId =" + fragment.userId);
            Intent intent = new Intent("ACTION_FETCH_RAINBOW_INFO");
            intent.setComponent(fragment.getBroadcastComponent());
            try {
                RainbowDataDto rainbowDataDto = fragment.rainbowDataDao.fetchRainbowData(fragment.userId);
                // The data is stored under DoctorDataDto.TAG, so a receiver has to read it with
                // that key.
                intent.putExtra(DoctorDataDto.TAG, rainbowDataDto);
                intent.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                intent.putExtra("RESULT_CODE", 1);
                intent.putExtra("MSG", e.getMessage());
            }
            // If this thread has been interrupted, the result is dropped and nothing is broadcast.
            if (!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(intent);
            }
        }
    }
}

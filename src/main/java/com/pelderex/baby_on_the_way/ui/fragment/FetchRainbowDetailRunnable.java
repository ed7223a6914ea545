/*
 * Loads rainbow profile data for fragment.userId on a worker thread. It returns the data through a
 * private "ACTION_FETCH_RAINBOW_INFO" broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.RainbowDataDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 获取彩虹妹相应详情
 */
class FetchRainbowDetailRunnable implements Runnable {
    final RainbowSisterRelateFragment fragment;

    FetchRainbowDetailRunnable( RainbowSisterRelateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CrashLogger.log("lenita", " userId =" + fragment.userId);
        Intent intent = new Intent("ACTION_FETCH_RAINBOW_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            RainbowDataDto rainbowDataDto = fragment.rainbowDataDao.fetchRainbowData(fragment.userId);
            // The data goes under RainbowDataDto.TAG. Receivers of this action must read that key.
            intent.putExtra(RainbowDataDto.TAG, rainbowDataDto);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            // On failure the exception message travels as "MSG" and no data extra is set.
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If this thread has been interrupted, the result is dropped and nothing is broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Fetches the counts for the fragment's main page and stores them in fragment.userMainQuantity.
 * The broadcast carries only the result code, so the receiver must read the count from that field.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchRainbowRelateRunnable implements Runnable {
    final RainbowSisterRelateFragment fragment;

    FetchRainbowRelateRunnable( RainbowSisterRelateFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_RAINBOW_RELATE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("lenita", "ACTION_FETCH_RAINBOW_RELATE-->" + fragment.userId + "," + fragment.atMeUpdateTime + "," + fragment.myPostUpdateTime);
            // The two update times are sent to the server and then cleared below. Later fetches
            // send null until they are set again.
            fragment.userMainQuantity = fragment.userMainQuantityDao.getMainPageQuantity(fragment.userId, fragment.atMeUpdateTime, fragment.myPostUpdateTime, null);
            // The times are cleared only after a successful call, so a failed fetch keeps them for
            // the next try.
            fragment.atMeUpdateTime = null;
            fragment.myPostUpdateTime = null;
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

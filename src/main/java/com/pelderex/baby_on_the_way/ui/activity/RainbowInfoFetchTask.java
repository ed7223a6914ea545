/*
 * Fetches rainbow data for rainbowId, stores it on the activity, then broadcasts
 * ACTION_FETCH_RAINBOW_INFO with RESULT_CODE 0, or 1 plus the exception message in MSG.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class RainbowInfoFetchTask implements Runnable {

    final RainbowSisterHomepageActivity activity;

    RainbowInfoFetchTask(RainbowSisterHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CrashLogger.log("orla", " userId =" + this.activity.rainbowId);
        Intent intent = new Intent("ACTION_FETCH_RAINBOW_INFO");
        intent.setComponent(this.activity.getBroadcastComponent());
        try {
            this.activity.rainbowData = this.activity.rainbowDataDao.fetchRainbowData(this.activity.rainbowId);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // Skipping the broadcast on interrupt leaves any rainbowData already assigned on the
        // activity but unannounced.
        if (!Thread.currentThread().isInterrupted()) {
            this.activity.sendPrivateBroadcast(intent);
        }
    }

}

/*
 * Loads main-page quantities for rainbowId with the other three arguments null, stores them in the
 * activity's quantity field, and broadcasts ACTION_FETCH_RAINBOW_RELATE with RESULT_CODE 0, or 1
 * plus MSG on any exception.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class RainbowRelateFetchTask implements Runnable {

    final RainbowSisterHomepageActivity activity;

    RainbowRelateFetchTask(RainbowSisterHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_RAINBOW_RELATE");
        intent.setComponent(this.activity.getBroadcastComponent());
        try {
            CrashLogger.log("orla", "ACTION_FETCH_RAINBOW_RELATE-->fetchInfoList()");
            this.activity.quantity = this.activity.quantityDao.getMainPageQuantity(this.activity.rainbowId, null, null, null);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // Nothing is sent from an interrupted thread, though quantity may already be set.
        if (!Thread.currentThread().isInterrupted())
            this.activity.sendPrivateBroadcast(intent);
    }

}

/*
 * Requests the main-page quantities for the activity's userId and time, reading both when run, and
 * broadcasts ACTION_FETCH_USER_RELATE with RESULT_CODE 0, or 1 plus the exception message on any
 * failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

class FetchUserRelateRunnable implements Runnable {

    final MomTalkActivity activity;

    FetchUserRelateRunnable(MomTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
        intent.setComponent(activity.getBroadcastComponent());
        try {
            activity.quantityDao.getMainPageQuantity(activity.userId, null, null, activity.time);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // Skipped once the thread is interrupted, so cancelled work stays silent.
        if (!Thread.currentThread().isInterrupted()) activity.sendPrivateBroadcast(intent);
    }
}

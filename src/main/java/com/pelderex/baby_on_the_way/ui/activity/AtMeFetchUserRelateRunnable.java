package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

/**
 * Loads the relate counts for AtMeActivity (lasttomestamp = the activity's time) on a worker
 * thread. The result comes back only as a broadcast with a code and message.
 */
class AtMeFetchUserRelateRunnable implements Runnable {

    final AtMeActivity activity;

    AtMeFetchUserRelateRunnable(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
        intent.setComponent(activity.getBroadcastComponent());
        try {
            activity.quantityDao.getMainPageQuantity(activity.userId, activity.time, null, null);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        if (!Thread.currentThread().isInterrupted()) {
            activity.sendPrivateBroadcast(intent);
        }
    }
}

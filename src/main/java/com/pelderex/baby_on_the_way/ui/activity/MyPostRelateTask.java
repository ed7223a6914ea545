/*
 * Asks the user-quantity DAO for the post owner's main-page counts and broadcasts
 * ACTION_FETCH_USER_RELATE with RESULT_CODE 0, or 1 plus MSG.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

class MyPostRelateTask implements Runnable {

    final MyPostActivity activity;

    MyPostRelateTask(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
        intent.setComponent(activity.getBroadcastComponent());
        try {
            // The returned value is not stored; the broadcast only reports whether the call threw.
            activity.userMainQuantityDao.getMainPageQuantity(activity.userId, null, activity.time, null);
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

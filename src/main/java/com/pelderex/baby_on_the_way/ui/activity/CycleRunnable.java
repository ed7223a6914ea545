/*
 * Fetches the cycle data and reports the outcome as an ACTION_GET_CYCLE broadcast: RESULT_CODE 0
 * on success, the ApiException's own code and message, or 1 with the message for any other
 * exception.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

class CycleRunnable implements Runnable {

    final MainActivity activity;

    CycleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String action = "ACTION_GET_CYCLE";
        Intent intent = new Intent(action);
        intent.setComponent(activity.getBroadcastComponent());
        try {
            activity.userDao.fetchCycle();
            intent.putExtra("RESULT_CODE", 0);
        } catch (ApiException ae) {
            intent.putExtra("RESULT_CODE", ae.getErrorCode());
            intent.putExtra("MSG", ae.getMessage());
        } catch (Exception e2) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e2.getMessage());
        }
        // An interrupted worker sends nothing, so a cancelled fetch delivers no result.
        if (!Thread.currentThread().isInterrupted()) activity.sendPrivateBroadcast(intent);
    }
}

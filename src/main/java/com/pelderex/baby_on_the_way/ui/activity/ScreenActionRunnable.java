/*
 * Captures the title bar and scroll view to a saved image through ScreenShot. Only when that
 * succeeds does it broadcast ACTION_SCREEN with RESULT_CODE 0; a failed capture sends no
 * broadcast.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

class ScreenActionRunnable implements Runnable {

    final LifeBecauseMeetBeautifulActivity activity;

    ScreenActionRunnable(LifeBecauseMeetBeautifulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent result = new Intent("ACTION_SCREEN");
        result.setComponent(activity.getBroadcastComponent());
        if (com.pelderex.baby_on_the_way.util.ScreenShot.captureAndSave(activity.context,
                activity.titleBar, activity.scrollView)) {
            result.putExtra("RESULT_CODE", 0);
            activity.sendPrivateBroadcast(result);
        }
    }
}

/*
 * Saves the edited icon path and introduction for the current user on a worker thread. It reports
 * through a private "ACTION_SUBMIT_RAINBOW_INFO" broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SubmitRainbowInfoRunnable implements Runnable {
    final RainbowSisterDataEditingFragment fragment;

    SubmitRainbowInfoRunnable( RainbowSisterDataEditingFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void run() {
        Intent intent = new Intent("ACTION_SUBMIT_RAINBOW_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("lenita", "上传更改的信息入服务器(提醒上个页面更新显示和本页面提示)" + fragment.userDao.getUserId() + "," + fragment.iconPath + "," + fragment.introductionToSave);
            // The values are read from the fragment when the task runs. iconPath and
            // introductionToSave must be set before it starts, and either may be null.
            fragment.rainbowDataDao.saveRainbowInfo(fragment.userDao.getUserId(), fragment.iconPath, fragment.introductionToSave);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            // On failure the exception message travels as "MSG".
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If this thread has been interrupted, the result is dropped and nothing is broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

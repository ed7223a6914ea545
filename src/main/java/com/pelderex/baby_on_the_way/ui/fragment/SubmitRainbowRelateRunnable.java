/*
 * Sends a title and content for the current user to the server through saveRainbowInfo on a worker
 * thread. It reports through a private "ACTION_SUBMIT_RAINBOWR_INFO" broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SubmitRainbowRelateRunnable implements Runnable {
    final RainbowSisterRelateFragment fragment;
    /**
     * The title and content are fixed when the task is built, unlike the fragment fields read when
     * it runs.
     */
    final String title;
    final String content;

    SubmitRainbowRelateRunnable( RainbowSisterRelateFragment fragment,
                                String title,
                                String content){
        this.fragment=fragment;
        this.title=title;
        this.content=content;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_SUBMIT_RAINBOWR_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("lenita", "上传更改的信息入服务器" + fragment.userDao.getUserId() + "," + title + "," + content);
            // The same DAO method as the profile submit is used here, with the title and content
            // taking the icon and introduction argument positions.
            fragment.rainbowDataDao.saveRainbowInfo(fragment.userDao.getUserId(), title, content);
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

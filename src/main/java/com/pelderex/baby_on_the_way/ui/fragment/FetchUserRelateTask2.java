/*
 * Loads the mom summary of targetUserId as seen by myUserId and stores it in the fragment's
 * summary field. It then broadcasts ACTION_FETCH_USER_RELATE with only a result code: 0, or 1 with
 * MSG on failure. The receiver reads the data from the fragment rather than from the intent.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class FetchUserRelateTask2 implements Runnable {

    final SelfBeanmomSayHomepageFragment fragment;

    FetchUserRelateTask2(SelfBeanmomSayHomepageFragment selfbeanmomsayhomepagefragment) {
        super();
        fragment = selfbeanmomsayhomepagefragment;
    }

    public void run() {
        // With no myUserId, nothing is fetched and no broadcast is sent, so a listener waiting for
        // ACTION_FETCH_USER_RELATE hears nothing.
        if (fragment.myUserId != null) {
            Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
            intent.setComponent(fragment.getBroadcastComponent());
            try {
                CrashLogger.log("devlog1", "ACTION_FETCH_USER_RELATE");
                fragment.summary = fragment.momTalkDao.fetchMomSummary(fragment.targetUserId, fragment.myUserId);
                intent.putExtra("RESULT_CODE", 0);
            } catch (Exception exception) {
                Logger.println(SelfBeanmomSayHomepageFragment.TAG, "refreshUserInfo", exception);
                intent.putExtra("RESULT_CODE", 1);
                intent.putExtra("MSG", exception.getMessage());
            }
            if (!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(intent);
                return;
            }
        }
    }
}

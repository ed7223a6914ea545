/*
 * Loads a mom's summary for the homepage activity and broadcasts ACTION_FETCH_USER_RELATE with
 * RESULT_CODE 0 on success, or 1 plus MSG on any exception. The summary is stored on the activity
 * before the broadcast, so the receiver can read momSummary from it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class MomHomepageRefreshTask implements Runnable {

    final OtherBeanMomHomepageActivity activity;

    MomHomepageRefreshTask(OtherBeanMomHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no id set, nothing is fetched and no broadcast is sent.
        if (this.activity.id != null) {
            Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
            intent.setComponent(this.activity.getBroadcastComponent());
            try {
                CrashLogger.log("tobin", "ACTION_FETCH_USER_RELATE");
                this.activity.momSummary = this.activity.momTalkDao.fetchMomSummary(this.activity.id, this.activity.relation);
                intent.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                Logger.println("tobin", "refreshUserInfo", e);
                intent.putExtra("RESULT_CODE", 1);
                intent.putExtra("MSG", e.getMessage());
            }
            if (!Thread.currentThread().isInterrupted()) {
                this.activity.sendPrivateBroadcast(intent);
            }
        }
    }

}

/*
 * Runs the follow request for one target on a worker thread and reports back as an
 * ACTION_CARE_ABOUT broadcast to the fragment's broadcast component. The DAO call uses the
 * fragment's current userId and the targetId fixed at construction. RESULT_CODE 0 means success,
 * and 1 means failure, with the exception message under MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 关注，异步任务，有主动终止的功能
 */
class CareAboutTask implements Runnable {

    final MomTalkFragment fragment;
    final String targetId;

    CareAboutTask(MomTalkFragment fragment, String targetId) {
        this.fragment = fragment;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_CARE_ABOUT");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            fragment.momTalkDao.careAboutMomTalkPost(
                    fragment.userId, targetId);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            Logger.println(MomTalkFragment.LOG_TAG, "careAbout", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // There is no interruption check, so the result is broadcast even if the thread was
        // interrupted.
        fragment.sendPrivateBroadcast(intent);
    }
}

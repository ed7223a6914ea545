/*
 * Stores a boolean status for one post on a worker thread, with postId and status fixed at
 * construction. It then broadcasts ACTION_SAVE_POST_STATUS with RESULT_CODE 0, or 1 plus MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 保存当前说的状态，异步任务，有主动终止的功能
 */
class SavePostStatusTask implements Runnable {

    final MomTalkFragment fragment;
    final String postId;
    final boolean status;

    SavePostStatusTask(MomTalkFragment fragment, String postId, boolean status) {
        this.fragment = fragment;
        this.postId = postId;
        this.status = status;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_SAVE_POST_STATUS");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            fragment.momTalkDao.saveMomTalkPostStatus(
                    postId, status);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            Logger.println(MomTalkFragment.LOG_TAG, "savePostStatus", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // There is no interruption check in this task, so the result is broadcast even after the
        // thread was interrupted.
        fragment.sendPrivateBroadcast(intent);
    }
}

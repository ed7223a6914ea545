/*
 * Deletes one post, by the id fixed at construction, on a worker thread. The outcome goes to
 * MomTalkFragment's broadcast component as ACTION_DELETE_POST, with RESULT_CODE 0, or 1 plus MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 删除当前说，异步任务，有主动终止的功能
 */
class DeletePostTask implements Runnable {

    final MomTalkFragment fragment;
    final String postId;

    DeletePostTask(MomTalkFragment fragment, String postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_DELETE_POST");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            fragment.momTalkDao.deleteMomTalkPost(postId);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            Logger.println(MomTalkFragment.LOG_TAG, "savePost", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // There is no interruption check, so the result is broadcast even if the thread was
        // interrupted.
        fragment.sendPrivateBroadcast(intent);
    }
}

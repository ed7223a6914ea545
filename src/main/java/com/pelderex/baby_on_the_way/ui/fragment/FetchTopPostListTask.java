/*
 * Fetches top posts for the current circle on a worker thread, choosing the circle the same way
 * the notice-list task does. The MyPostListDto goes out in a private "ACTION_FETCH_TOP_POST_LIST"
 * broadcast with RESULT_CODE 0, or RESULT_CODE 1 and the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListTask implements Runnable {
    final BbsPostListFragment fragment;

    FetchTopPostListTask(BbsPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // send broadcast to UI thread
        Intent broadcast = new Intent("ACTION_FETCH_TOP_POST_LIST");
        broadcast.setComponent(fragment.getBroadcastComponent());

        try {
            // Stays null in unique mode; otherwise it is the sub-circle id when multiCircle is
            // set, else the parent circle id.
            String circleId = null;
            if (!fragment.unique) {
                if (fragment.multiCircle) {
                    circleId = fragment.subCircle.getId();
                } else {
                    circleId = fragment.parentCircle.getId();
                }
            }
            MyPostListDto dto = fragment.circleDao.fetchTopPosts(fragment.unique, fragment.getUserId(), circleId, null);
            broadcast.putExtra(MyPostListDto.TAG, dto);
            broadcast.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostListFragment.className, "fetchTopPostList", e);
            broadcast.putExtra("RESULT_CODE", 1);
            broadcast.putExtra("MSG", e.getMessage());
        }
        // check interrupted
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // send the result
        fragment.sendPrivateBroadcast(broadcast);
    }
}

/*
 * Loads one page of posts on a worker thread and reports it to the fragment in a private
 * "ACTION_FETCH_POST_LIST" broadcast. On success the broadcast carries the MyPostListDto and
 * RESULT_CODE 0; on failure it carries RESULT_CODE 1 and the exception message. The page token is
 * passed through unchanged to fetchPostPage.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import shu.dong.shu.plugin.utils.Logger;

/**
 * @ClassName: FetchPostListTask
 * @Description: 获取帖子列表异步线程
 */
class FetchPostListTask implements Runnable {
    final BbsPostListFragment fragment;
    final String pageToken;

    FetchPostListTask(BbsPostListFragment f, String token) {
        fragment = f;
        pageToken = token;
    }

    @Override
    public void run() {
        // send broadcast to UI thread
        Intent broadcast = new Intent("ACTION_FETCH_POST_LIST");
        broadcast.setComponent(fragment.getBroadcastComponent());

        try {
            String circleId = null;
            if (!fragment.unique) {
                if (fragment.multiCircle) {
                    circleId = fragment.subCircle.getId();
                } else {
                    circleId = fragment.parentCircle.getId();
                }
            } else {
                // Unlike the notice and top-post tasks, unique mode sends the literal "uniqueBBS"
                // as the circle id instead of null.
                circleId = "uniqueBBS";
            }
            MyPostListDto dto = fragment.circleDao.fetchPostPage(fragment.unique, fragment.getUserId(), circleId, null, pageToken);
            broadcast.putExtra(MyPostListDto.TAG, dto);
            broadcast.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostListFragment.className, "fetchPostList", e);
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

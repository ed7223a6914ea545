/*
 * Loads one page of the target user's posts, passing withAnonymous and five false flags. The list
 * is broadcast privately to the fragment with RESULT_CODE 0, or with RESULT_CODE 1 plus MSG on any
 * exception.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListTask3 implements Runnable {

    final HerPostFragment fragment;

    FetchTopPostListTask3(HerPostFragment HerPostFragment) {
        this.fragment = HerPostFragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            ArrayList data = (ArrayList) fragment.circleDao.fetchUserPosts(
                    fragment.targetUserId, fragment.page, false, false, false, false, false, fragment.withAnonymous);

            // The page only advances when this page returned posts, so an empty page keeps the
            // same number for the next load-more. For example, page 3 with 10 posts becomes 4, and
            // page 3 with none stays 3.
            if (data.size() > 0) {
                fragment.page++;
            }
            intent.putParcelableArrayListExtra(MyPostListDto.TAG, data);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(HerPostFragment.TAG, "fetchTopPostList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // Results are not broadcast once the running thread is interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

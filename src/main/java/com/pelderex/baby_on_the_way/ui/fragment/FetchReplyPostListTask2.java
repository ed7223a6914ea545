/*
 * Loads one page of another user's reply posts (targetId, pageNo) on a worker thread. It
 * broadcasts the list under MyPostListDto.TAG with RESULT_CODE 0, or RESULT_CODE 1 plus MSG on
 * failure. This task advances the fragment's pageNo itself, which is why TaRefreshListener sets
 * pageNo back to 1 before a refresh.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchReplyPostListTask2 implements Runnable {

    final TaTheReplyPostFragment fragment;

    FetchReplyPostListTask2(TaTheReplyPostFragment tathereplypostfragment) {
        super();
        fragment = tathereplypostfragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_FETCH_REPLY_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            ArrayList arraylist = (ArrayList)fragment.circleDao.fetchOtherUserReplyPosts(fragment.targetId, fragment.pageNo);
            // The page only advances when results came back. If pageNo 3 returns posts, the next
            // load asks for 4; if it returns an empty list, the next load asks for 3 again.
            if (arraylist.size() > 0) {
                fragment.pageNo = 1 + fragment.pageNo;
            }
            intent.putParcelableArrayListExtra(MyPostListDto.TAG, arraylist);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            Logger.println(TaTheReplyPostFragment.TAG, "fetchTopPostList", exception);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

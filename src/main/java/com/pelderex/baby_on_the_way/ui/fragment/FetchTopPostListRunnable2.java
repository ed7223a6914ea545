/*
 * Fetches the next page of posts for the user and sends it back in a private
 * "ACTION_FETCH_TOP_POST_LIST" broadcast. It advances fragment.pageNo when the page has posts.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListRunnable2 implements Runnable {
    final RainBowBbsPostFragment fragment;

    FetchTopPostListRunnable2(RainBowBbsPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            List<MyPostListDto> postList = fragment.circleDao.fetchPostsV22(fragment.getUserId(), fragment.pageNo, false, false, false, true, false);
            // The page number moves on only when posts came back. An empty page leaves pageNo as
            // it is, so the next call asks for the same page.
            if (postList.size() > 0) {
                fragment.pageNo++;
            }
            // The returned list must be an ArrayList. Any other list type throws
            // ClassCastException here, and the failure result is sent.
            intent.putParcelableArrayListExtra(MyPostListDto.TAG, (ArrayList<? extends Parcelable>) postList);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(RainBowBbsPostFragment.TAG7, "fetchTopPostList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If this thread has been interrupted, the result is dropped and nothing is broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Fetches one page of comments addressed to the user for AtMeFragment on a worker thread. The list
 * is broadcast under MyPostListDto.TAG as a parcelable list. fragment.pageNo is both the page
 * requested now and the cursor for the next call.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 分页获取评论列表，异步任务，有主动终止的功能
 */
class FetchCommentListTask3 implements Runnable {

    final AtMeFragment fragment;

    FetchCommentListTask3(AtMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_COMMENT_LIST");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // If the DAO returns a List that is not an ArrayList, this cast throws and the catch
            // reports RESULT_CODE 1.
            ArrayList<MyPostListDto> topPostList = (ArrayList<MyPostListDto>) fragment.circleDao
                    .fetchToMeComments(fragment.getUserId(), fragment.pageNo);

            // Only a non-empty page advances the cursor. With pageNo 3, a result of 10 items makes
            // the next request page 4, while an empty result leaves it at 3.
            if (topPostList.size() > 0) {
                fragment.pageNo++;
            }

            intent.putParcelableArrayListExtra(MyPostListDto.TAG, topPostList);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            Logger.println(AtMeFragment.TAG, "fetchTopPostList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // pageNo has already moved before this check, so an interrupted run still advances the
        // page even though no list is delivered.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

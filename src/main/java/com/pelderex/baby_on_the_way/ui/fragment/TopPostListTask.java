/*
 * Background job for BbsNewestPostFragment that fetches one page of posts, at fragment.pageNo,
 * through fetchPostsV22 and broadcasts them under MyPostListDto.TAG as ACTION_FETCH_TOP_POST_LIST.
 * Success carries RESULT_CODE 0; failure carries 1 and the exception message in MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class TopPostListTask implements Runnable {

    TopPostListTask(BbsNewestPostFragment fragment) {
        this.fragment = fragment;
    }

    final BbsNewestPostFragment fragment;

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Intent resultIntent = new Intent("ACTION_FETCH_TOP_POST_LIST");
        resultIntent.setComponent(fragment.getBroadcastComponent());
        try {
            // The unchecked cast assumes the DAO returns an ArrayList; a null list throws on
            // size() and is reported through the catch as a failure.
            ArrayList<MyPostListDto> list = (ArrayList<MyPostListDto>) fragment.circleDao.fetchPostsV22(fragment.getUserId(), fragment.pageNo, false, true, false, false, false);
            // pageNo advances only for a non-empty page, e.g. 2 becomes 3, so an empty page is
            // requested again next time.
            if (list.size() > 0) {
                fragment.pageNo++;
            }
            resultIntent.putParcelableArrayListExtra(MyPostListDto.TAG, list);
            resultIntent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsNewestPostFragment.TAG2, "fetchTopPostList", e);
            resultIntent.putExtra("RESULT_CODE", 1);
            resultIntent.putExtra("MSG", e.getMessage());
        }
        // Nothing is sent from an interrupted thread.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(resultIntent);
        }
    }

}

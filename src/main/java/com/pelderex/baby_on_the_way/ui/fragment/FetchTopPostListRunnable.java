/*
 * Fetches one page of top posts for DoctorBbsPostFragment on a worker thread and sends the result
 * as a private broadcast with action ACTION_FETCH_TOP_POST_LIST. The page number is kept in the
 * fragment's pageNo field, which this runnable advances.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListRunnable implements Runnable {
    final DoctorBbsPostFragment fragment;

    FetchTopPostListRunnable(DoctorBbsPostFragment doctorBbsPostFragment) {
        super();
        fragment = doctorBbsPostFragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // pageNo is incremented only when the fetch returns posts. For example, starting at 1,
            // a page of 10 posts moves it to 2, while an empty page leaves it at 1, so the next
            // run asks for the same page again.
            ArrayList arraylist = (ArrayList) fragment.circleDao.fetchPostsV22(fragment.getUserId(), fragment.pageNo, false, false, true, false, false);
            if (arraylist.size() > 0) {
                fragment.pageNo++;
            }
            intent.putParcelableArrayListExtra(MyPostListDto.TAG, arraylist);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            Logger.println(DoctorBbsPostFragment.TAG, "fetchTopPostList", exception);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        // The broadcast is skipped if the thread was interrupted. In that case a failure is not
        // reported either.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Fetches one page of posts addressed to the current user (getUserId, page) for the fragment. It
 * broadcasts them under MyPostListDto.TAG with RESULT_CODE 0, or RESULT_CODE 1 plus MSG if the dao
 * throws. The fragment's page field is the shared paging cursor and is advanced here.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListTask5 implements Runnable {

    final AtMePostFragment fragment;

    FetchTopPostListTask5(AtMePostFragment atmepostfragment) {
        super();
        fragment = atmepostfragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            ArrayList arraylist = (ArrayList)fragment.circleDao.fetchToMePosts(fragment.getUserId(), fragment.page);
            // Page 2 with ten results moves page to 3. An empty result leaves page at 2, so the
            // next call repeats the same request.
            if (arraylist.size() > 0) {
                fragment.page = 1 + fragment.page;
            }
            intent.putParcelableArrayListExtra(MyPostListDto.TAG, arraylist);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            Logger.println(AtMePostFragment.TAG, "fetchTopPostList", exception);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

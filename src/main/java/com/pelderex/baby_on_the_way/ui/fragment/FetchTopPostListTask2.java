/*
 * Searches posts by keyword off the UI thread for a search fragment. It uses the fragment's page
 * number and its content and user flags, then broadcasts the result list or the error to the
 * fragment's component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListTask2 implements Runnable {
    final BbsPostSearchByContentFragment fragment;

    FetchTopPostListTask2(BbsPostSearchByContentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        ArrayList list = null;
        try
        {
            list = (ArrayList)fragment.circleDao.fetchPostsByKeyword(fragment.getUserId(), fragment.pageNo, fragment.keyWord, fragment.isSearchByContent, fragment.isSearchByUser);
            // if there are data, we need to increase pageNo
            if (list.size() > 0) {
                // Assigns the pre-incremented value back, so pageNo rises by exactly one, for
                // example 1 becomes 2.
                fragment.pageNo = ++fragment.pageNo;
            }
            // The list goes under MyPostListDto.TAG; on failure no list is attached, only
            // RESULT_CODE 1 and the message.
            intent.putParcelableArrayListExtra(MyPostListDto.TAG, list);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e)
        {
            Logger.println(BbsPostSearchByContentFragment.TAG3, "fetchTopPostList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // Skipped when the worker was interrupted, so no result reaches the fragment.
        if (!Thread.currentThread().isInterrupted())
            fragment.sendPrivateBroadcast(intent);
    }
}

/*
 * Fetches one page of the list fragment's items for a keyword on a worker thread. It broadcasts
 * ACTION_FETCH_INFO_LIST with the list under NewsOrKnowDto.TAG and RESULT_CODE 0, or with
 * RESULT_CODE 1 and the error message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchInfoListTask implements Runnable {
    final NewsOrKnowFragment fragment;
    final String keyword;
    final int page;

    FetchInfoListTask(NewsOrKnowFragment fragment, String keyword, int page) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.page = page;
    }
    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_INFO_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // keyword and page are fixed when the task is built, so each page needs its own task.
            ArrayList<NewsOrKnowDto> arrayList = fragment.newsDao.fetchInfoList(fragment.getUserId(),
                    keyword, null, page);
            intent.putExtra(NewsOrKnowDto.TAG, arrayList);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(NewsOrKnowFragment.TAG, "fetchInfoList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If the thread was interrupted, nothing is broadcast, and the fetched page or error is
        // dropped.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

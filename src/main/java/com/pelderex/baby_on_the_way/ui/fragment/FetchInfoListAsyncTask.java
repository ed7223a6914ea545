/*
 * Loads the list for the result fragment's type with an AsyncTask. doInBackground calls
 * fetchInBackground, which queries the DAO and broadcasts ACTION_FETCH_INFO_LIST. onPostExecute
 * calls showResult, which dismisses the loading dialog and then either shows the no-result state
 * or fills and refreshes the fragment's list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.utils.Logger;

class FetchInfoListAsyncTask extends AsyncTask<String, Void, List<NewsOrKnowDto>> {
    final NewsOrKnowResultFragment fragment;

    FetchInfoListAsyncTask(NewsOrKnowResultFragment fragment) {
        this.fragment = fragment;
    }

    protected List<NewsOrKnowDto> fetchInBackground(String... params) {
        // Starts out as an empty list, so a failed fetch still returns a non-null value and
        // showResult shows the no-result state.
        ArrayList<NewsOrKnowDto> list = new ArrayList<NewsOrKnowDto>();
        Intent intent = new Intent("ACTION_FETCH_INFO_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // The fragment's type goes in the keyword position, with a null third argument and
            // page 0; the execute params are not used.
            list = fragment.newsDao.fetchInfoList(fragment.getUserId(),
                    fragment.type, null, 0);
        } catch (Exception e) {
            Logger.println(NewsOrKnowResultFragment.TAG, "fetchInfoList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If the worker thread was interrupted, the broadcast is skipped, but the list is still
        // returned to onPostExecute.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
        return list;
    }

    protected void showResult(List<NewsOrKnowDto> meetings) {
        LoadingDialog.dismissLoading();
        // A null list and an empty list are handled the same way.
        if (meetings == null || meetings.size() == 0) {
            fragment.showNoResult(true);
         } else {
            fragment.setResults(meetings);
            fragment.refreshAdapter();
            super.onPostExecute(meetings);
        }
    }

    @Override
    protected List<NewsOrKnowDto> doInBackground(String... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(List<NewsOrKnowDto> meetings) {
        showResult(meetings);
    }
}

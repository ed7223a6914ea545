/*
 * Fetches the hospital center list for the fragment's regionCode and a paging query, and reports
 * the outcome as a private broadcast aimed at the fragment's broadcast component. On success the
 * broadcast carries the NewsCenterListDto under its TAG with RESULT_CODE 0. Any exception yields
 * RESULT_CODE 1 with the exception message under MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;

import shu.dong.shu.plugin.utils.Logger;

class FetchCenterListTask implements Runnable {

    final HospListResultFragment fragment;
    final String query;

    FetchCenterListTask(HospListResultFragment HospListResultFragment, String query) {
        super();
        this.fragment = HospListResultFragment;
        this.query = query;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_CENTER_LIST_REGION");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            NewsCenterListDto data = fragment.newsDao.fetchCenterList(fragment.regionCode, null, query, null);

            intent.putExtra(NewsCenterListDto.TAG, data);

            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(HospListResultFragment.TAG, "fetchCenterList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // When the running thread has been interrupted, no broadcast is sent, so a result that
        // arrives after the interruption is discarded.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

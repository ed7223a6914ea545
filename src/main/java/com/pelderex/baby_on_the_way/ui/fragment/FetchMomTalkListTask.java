/*
 * Fetches one page of the talk list for MomTalkFragment on a worker thread and broadcasts it under
 * MomTalkDto.TAG as ACTION_FETCH_MOM_TALK_LIST. fragment.page is both the page requested and the
 * cursor for the next load.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 分页获取妈咪说列表，异步任务，有主动终止的功能
 */
class FetchMomTalkListTask implements Runnable {

    final MomTalkFragment fragment;

    FetchMomTalkListTask(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_MOM_TALK_LIST");
        intent.setComponent(fragment.getBroadcastComponent());

        try {

            ArrayList<MomTalkDto> momTalkData = (ArrayList<MomTalkDto>) fragment.momTalkDao.fetchMomTalkList(fragment.userId, fragment.page);

            // With page 2 and 10 talks returned, the next load asks for page 3. An empty page
            // leaves page at 2.
            if (momTalkData.size() > 0) {
                fragment.page++;
            }

            intent.putExtra(MomTalkDto.TAG, momTalkData);
            intent.putExtra("RESULT_CODE", 0);

        }
        catch (Exception e) {
            Logger.println(MomTalkFragment.LOG_TAG, "fetchMomTalkList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // page has already been advanced before this check, so an interrupted run still moves the
        // cursor even though no list is broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Fetches the mom-talk post named by the fragment's talkId on a worker thread and hands it back by
 * private broadcast with action ACTION_GET_SAY_DATA. On success the intent carries the post under
 * MomTalkPostDto.TAG with RESULT_CODE 0; any exception gives RESULT_CODE 1 and its message under
 * MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class GetSayDataTask implements Runnable {
    final BeanmomSayNewWantToSayFragment fragment;

    GetSayDataTask(BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_GET_SAY_DATA");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("harold", "ACTION_GET_SAY_DATA");
            MomTalkPostDto momTalkPostDto = fragment.momTalkDao.fetchMomTalkPost(fragment.talkId, null);
            intent.putExtra(MomTalkPostDto.TAG, momTalkPostDto);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // A task whose thread was interrupted sends nothing.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Re-fetches the single talk at fragment.selectedPosition from the server and broadcasts it under
 * MomTalkDto.TAG as ACTION_GET_SAY_DATA. The position is read when run() executes. It therefore
 * reflects the row MomTalkAdapterListener last stored, not the row current when the task was
 * queued.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 从服务器拉妈咪说的更新数据，异步任务，有主动终止的功能
 */
class GetSayDataTask2  implements Runnable {

    final MomTalkFragment fragment;

    GetSayDataTask2(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_GET_SAY_DATA");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            CrashLogger.log("tilda", "ACTION_GET_SAY_DATA");
            MomTalkDto talkDto = fragment.momTalkDao.fetchMomTalkById(
                    fragment.momTalkAdapter.getTalk(fragment.selectedPosition).getId(), fragment.userId);
            intent.putExtra(MomTalkDto.TAG, talkDto);
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            // Any failure ends here as RESULT_CODE 1 with MSG. Unlike the sibling tasks, it is not
            // written to Logger.
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Looks up a circle by the fragment's specifyType on a worker thread. The MyCircleDto goes to the
 * fragment in a private "ACTION_FETCH_SPECIFY_CIRCLE" broadcast with RESULT_CODE 0, or RESULT_CODE
 * 1 and the exception message on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 根据type，获取该圈的相关信息
 */
class FetchSpecifyCircleTask implements Runnable {
    final BbsPostListFragment fragment;

    FetchSpecifyCircleTask(BbsPostListFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // send broadcast to UI thread
        Intent broadcast = new Intent("ACTION_FETCH_SPECIFY_CIRCLE");
        broadcast.setComponent(fragment.getBroadcastComponent());
        try {
            MyCircleDto dto = fragment.circleDao.fetchCircleByType(fragment.specifyType);
            broadcast.putExtra(MyCircleDto.TAG, dto);
            broadcast.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostListFragment.className, "fetchSpecifyCircle", e);
            broadcast.putExtra("RESULT_CODE", 1);
            broadcast.putExtra("MSG", e.getMessage());
        }
        // An interrupted task exits without broadcasting, so the fragment sees no result for this
        // request.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        fragment.sendPrivateBroadcast(broadcast);
    }
}

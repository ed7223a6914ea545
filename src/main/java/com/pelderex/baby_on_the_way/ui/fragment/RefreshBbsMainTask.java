/*
 * Sends a private "ACTION_REFRESH_BBS_MAIN" broadcast to the post list fragment, then an
 * "action_refresh_bbs_main" intent addressed to BbsMainFragment; it does no fetching itself.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

class RefreshBbsMainTask implements Runnable {

    final BbsPostListFragment fragment;
    RefreshBbsMainTask(BbsPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // send broadcast to UI thread
        Intent broadcast = new Intent("ACTION_REFRESH_BBS_MAIN");
        broadcast.setComponent(fragment.getBroadcastComponent());
        // check interrupted
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // send result
        fragment.sendPrivateBroadcast(broadcast);
        // ask the bbs main page to refresh
        Intent newComment = new Intent("com.pelderex.baby.action_refresh_bbs_main");
        newComment.setClass(fragment.getActivity(), BbsMainFragment.class);
        fragment.sendPrivateBroadcast(newComment);
    }
}

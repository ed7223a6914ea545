/*
 * Does no loading of its own. Unless the worker is interrupted, it broadcasts
 * ACTION_REFRESH_POST_LIST to the fragment's component. It then sends a second intent addressed to
 * BbsPostListFragment that tells the post list to refresh.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

class RefreshPostListTask2 implements Runnable {
    final BbsPostMoreReplylFragment fragment;

    RefreshPostListTask2(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_REFRESH_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        boolean interrupted = Thread.currentThread().isInterrupted();
        if (!interrupted)
        {
            fragment.sendPrivateBroadcast(intent);

            // tell post list to refresh
            Intent intent2 = new Intent("com.pelderex.baby.action_refresh_post_list");
            intent2.setClass(fragment.getActivity(), BbsPostListFragment.class);
            fragment.sendPrivateBroadcast(intent2);
        }
    }
}

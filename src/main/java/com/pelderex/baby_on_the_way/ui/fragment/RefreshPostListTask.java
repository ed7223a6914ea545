/*
 * Background job that does no loading itself. It sends a refresh notice to the fragment's own
 * receiver, then a second one aimed at MyDraftFragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

class RefreshPostListTask implements Runnable {
    final BbsAddPostFragmentNew fragment;

    RefreshPostListTask(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_REFRESH_POST_LIST");
        intent.setComponent(fragment.getBroadcastComponent());

        // Both notices are skipped if the worker was interrupted, so a cancelled refresh sends
        // neither.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
            Intent intent2 = new Intent("com.pelderex.baby.action_refresh_post_list");
            intent2.setClass(fragment.getActivity(), MyDraftFragment.class);
            fragment.sendPrivateBroadcast(intent2);
        }
    }
}

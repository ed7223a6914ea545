/*
 * Cancelling the dialog shuts down the fragment's "TASK_REFRESH_BBS_MAIN" task; unlike
 * PostListCancelListener, it leaves the activity open.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

/*
 * 退出取消监听
 */
 class ShutdownOnCancelListener implements DialogInterface.OnCancelListener {
    final BbsPostListFragment fragment;

    ShutdownOnCancelListener(BbsPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_REFRESH_BBS_MAIN");
    }
};

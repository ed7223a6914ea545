/*
 * Dialog cancel handler, one of several that differ only in the task key they pass to the
 * fragment's shutdown. This one passes the unfollow key.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

/**
 * Stops "TASK_CANCEL_FOLLOW" when its dialog is cancelled.
 */
class CareAboutDialogCancelListener implements DialogInterface.OnCancelListener {
    final SelfBeanmomSayHomepageFragment fragment;

    CareAboutDialogCancelListener( final SelfBeanmomSayHomepageFragment context ) {
        this.fragment = context;
    }

    @Override
    public void onCancel( final DialogInterface dialogInterface ) {
        this.fragment.shutdown( "TASK_CANCEL_FOLLOW" );
    }
}

/*
 * Dialog cancel handler that holds only a fragment reference. The string passed to shutdown is the
 * task key, and that key is the only link between this dialog and the work it stops.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

/**
 * Stops the "TASK_FOLLOW" task when its dialog is cancelled.
 */
class CareAboutCancelListener2 implements DialogInterface.OnCancelListener {
    final SelfBeanmomSayHomepageFragment fragment;

    CareAboutCancelListener2( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onCancel( final DialogInterface dialogInterface ) {
        fragment.shutdown( "TASK_FOLLOW" );
    }
}

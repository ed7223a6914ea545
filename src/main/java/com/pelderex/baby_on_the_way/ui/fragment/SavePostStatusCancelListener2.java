/*
 * Cancel handler that stops the fragment's "TASK_SAVE_POST_STATUS" task when the dialog it is
 * attached to is cancelled.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SavePostStatusCancelListener2 implements DialogInterface.OnCancelListener {
    final SelfBeanmomSayHomepageFragment fragment;

    SavePostStatusCancelListener2( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onCancel( final DialogInterface dialogInterface ) {
        fragment.shutdown( "TASK_SAVE_POST_STATUS" );
    }
}

/*
 * Cancel handler that stops the fragment's "TASK_COMMENT" task when the user cancels the dialog it
 * is attached to.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class CommentCancelListener2 implements DialogInterface.OnCancelListener {
    final SelfBeanmomSayHomepageFragment fragment;

    CommentCancelListener2( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onCancel( final DialogInterface dialogInterface ) {
        fragment.shutdown( "TASK_COMMENT" );
    }
}

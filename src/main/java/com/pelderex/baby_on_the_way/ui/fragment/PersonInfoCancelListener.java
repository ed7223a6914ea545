/*
 * Cancel handler that stops the fragment's "TASK_PERSON_INFO_BG" task when the dialog it is
 * attached to is cancelled.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class PersonInfoCancelListener implements DialogInterface.OnCancelListener {
    final SelfBeanmomSayHomepageFragment fragment;

    PersonInfoCancelListener( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onCancel( final DialogInterface dialogInterface ) {
        fragment.shutdown( "TASK_PERSON_INFO_BG" );
    }
}

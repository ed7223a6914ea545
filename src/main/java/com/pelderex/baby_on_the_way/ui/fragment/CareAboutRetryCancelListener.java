/*
 * When its dialog is cancelled, this handler asks the fragment to shut down the task registered
 * under the "TASK_CARE_ABOUT" key.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class CareAboutRetryCancelListener implements DialogInterface.OnCancelListener {
    final SelfBeanmomSayHomepageFragment fragment;

    CareAboutRetryCancelListener( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onCancel( final DialogInterface dialog ) {
        fragment.shutdown( "TASK_CARE_ABOUT" );
    }
}

/*
 * Cancelling the dialog shown during a forward save asks the fragment to shut down the background
 * job registered as TASK_SAVA_FORWARD_DATA.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class ForwardSayCancelListener implements DialogInterface.OnCancelListener {
    final BeanmomSayForwardSayFragment fragment;

    ForwardSayCancelListener(BeanmomSayForwardSayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        fragment.shutdown("TASK_SAVA_FORWARD_DATA");
    }
}

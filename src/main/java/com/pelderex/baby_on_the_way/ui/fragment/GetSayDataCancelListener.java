/*
 * Cancelling the dialog leaves this screen by popping the back stack, then stops the task
 * registered as TASK_GET_SAY_DATA.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class GetSayDataCancelListener implements DialogInterface.OnCancelListener {
    final BeanmomSayNewWantToSayFragment fragment;

    GetSayDataCancelListener(BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        fragment.getFragmentManager().popBackStack();
        fragment.shutdown("TASK_GET_SAY_DATA");
    }
}

/*
 * When the progress dialog is cancelled, the fragment is asked to shut down the work registered
 * under the "TASK_ICON_INFO" key.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final CustomerDataEditingFragment fragment;
    
    TaskCancelListener(CustomerDataEditingFragment sup) {
        fragment = sup;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_ICON_INFO");
    }
    
}

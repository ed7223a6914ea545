/*
 * When the due-date fragment's dialog is cancelled, this listener asks that fragment to shut down
 * whatever it registered under the key "TASK_SUB_CIRCLE".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class DueDateCancelListener implements DialogInterface.OnCancelListener {

        final BbsSelectDueDateFragment fragment;

        DueDateCancelListener(BbsSelectDueDateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            fragment.shutdown("TASK_SUB_CIRCLE");
        }
    }

/*
 * When the city-selection fragment's dialog is cancelled, this listener asks that fragment to shut
 * down whatever it registered under the key "TASK_SUB_CIRCLE".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class CityCancelListener implements DialogInterface.OnCancelListener {

        final BbsSelectCityFragment fragment;

        CityCancelListener(BbsSelectCityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            fragment.shutdown("TASK_SUB_CIRCLE");
        }
    }

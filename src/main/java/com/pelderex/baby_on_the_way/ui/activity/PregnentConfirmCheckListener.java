/*
 * Reacts to a choice in the pregnancy-confirm radio group by matching the checked button's trimmed
 * text against three string resources and setting selectedChoice to 0, 1 or 2. The first two
 * choices show the primary or secondary toast through the activity; the third silences both,
 * cancelling the static toasts and both repeat timers.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelderex.baby_on_the_way.R;

class PregnentConfirmCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PregnentConfirmActivity activity;

    PregnentConfirmCheckListener(PregnentConfirmActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup RadioGroup, int i) {
        // Matching is by displayed text, so a button whose label equals none of the three strings
        // leaves selectedChoice unchanged.
        String string = ((RadioButton) activity.findViewById(i)).getText().toString().trim();
        if (string.equals(activity.getString(R.string.pregnent_dialog_item_1))) {
            activity.selectedChoice = 0;
            activity.showPrimaryToast(activity.getString(R.string.pregnent_dialog_success), null);
        } else if (string.equals(activity.getString(R.string.pregnent_dialog_item_2))) {
            activity.selectedChoice = 1;
            activity.showSecondaryToast(activity.getString(R.string.pregnent_dialog_fail), activity.getString(R.string.pregnent_dialog_fail_content));
        } else if (string.equals(activity.getString(R.string.pregnent_dialog_item_3))) {
            activity.selectedChoice = 2;
            if (null != PregnentConfirmActivity.secondaryToast) {
                PregnentConfirmActivity.secondaryToast.cancel();
            }
            if (null != PregnentConfirmActivity.primaryToast) {
                PregnentConfirmActivity.primaryToast.cancel();
            }
            if (null != activity.secondaryTimer) {
                activity.secondaryTimer.cancel();
            }
            if (null != activity.primaryTimer) {
                activity.primaryTimer.cancel();
            }
            // Mark both toasts as already shown so the timers stop repeating them
            activity.secondaryElapsed = 1;
            // A timer tick that is already running then cancels its timer instead of posting a
            // message.
            activity.primaryElapsed = 1;
        }
    }

}

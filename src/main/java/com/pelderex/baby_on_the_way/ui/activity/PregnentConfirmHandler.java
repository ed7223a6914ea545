/*
 * Shows the activity's static toasts when timer tasks post to it: what 0 shows the primary toast
 * and what 1 the secondary, each raising its elapsed counter, which the matching timer task reads
 * to cancel itself.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

class PregnentConfirmHandler extends Handler {

    final PregnentConfirmActivity activity;

    PregnentConfirmHandler(PregnentConfirmActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.primaryElapsed = 1 + activity.primaryElapsed;
                PregnentConfirmActivity.primaryToast.show();
                break;
            case 1:
                activity.secondaryElapsed = 1 + activity.secondaryElapsed;
                PregnentConfirmActivity.secondaryToast.show();
                break;
        }
    }

}

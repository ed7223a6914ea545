/*
 * Refreshes the introduction text from fragment.summary on the UI thread when it gets message code
 * 1002.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

class RainbowEditHandler extends Handler {
    final RainbowSisterDataEditingFragment fragment;

    RainbowEditHandler(RainbowSisterDataEditingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // fragment.summary has to be set before 1002 is sent. Other codes are ignored.
            case 1002:
                fragment.introductionText.setText(fragment.summary);
                break;
        }
    }
}

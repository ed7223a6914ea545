package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Rebuilds the pages of BabyInformationActivity once the info data is synced.
 */
class InfoHandler extends Handler {
    final BabyInformationActivity activity;

    InfoHandler(BabyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshPager();
    }
}

/*
 * Opens RainbowSisterHomepageActivity through the activity's launch helper on every click, with no
 * login check, unlike NewPostClickListener.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class OpenHomepageClickListener implements View.OnClickListener {
    final BearAndRearBetterChildrenActivity activity;

    OpenHomepageClickListener(BearAndRearBetterChildrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launch(RainbowSisterHomepageActivity.class);
    }
}

/*
 * Click handler that finishes the owning picture-viewing activity; which view was clicked makes no
 * difference.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final OnePictureViewActivity activity;

    FinishClickListener2(OnePictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

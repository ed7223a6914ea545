/*
 * Back button handler for QuestionDetailActivity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/** Closes the knowledge detail screen. */
class QuestionBackClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    QuestionBackClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing returns the user to the previous screen.
        activity.finish();
    }
}

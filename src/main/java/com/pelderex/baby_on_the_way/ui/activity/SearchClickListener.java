/*
 * Starts SearchActivity from the grid screen, using the simple class name of
 * NewsOrKnowSearchFragment as the intent action.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowSearchFragment;

class SearchClickListener implements View.OnClickListener {
    final BearAndRearBetterChildrenActivity activity;

    SearchClickListener(BearAndRearBetterChildrenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SearchActivity.class);
        intent.setAction(NewsOrKnowSearchFragment.class.getSimpleName());
        // Intent.setType also clears any data URI on the intent, so the intent carries only the
        // empty type.
        intent.setType("");
        activity.startActivity(intent);
    }
}

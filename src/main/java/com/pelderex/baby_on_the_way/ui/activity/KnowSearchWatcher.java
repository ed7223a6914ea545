package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the library of the current filter with the titles that contain the typed text.
 */
class KnowSearchWatcher implements TextWatcher {
    final BabyKnowActivity activity;

    KnowSearchWatcher(BabyKnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setupFragments(PopListAdapter.sectionOf(activity.filterType), s.toString());
        activity.resetPager();
    }
}

/*
 * Rebuilds the clinic screen's current tab for each change to the search text.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds the current tab's fragment with the typed keyword under "search".
 */
class SearchTextWatcher implements TextWatcher {

    final BabyClinicActivity activity;

    SearchTextWatcher(BabyClinicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means text of spaces only searches with an empty keyword.
        activity.setupFragments(activity.currentTab, s.toString().trim());
        // The refresh must follow setupFragments so the pager shows the rebuilt fragment.
        activity.refreshPager();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

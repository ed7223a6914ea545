package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Gives the current page a new fragment for the typed text and shows it.
 */
class InfoSearchWatcher implements TextWatcher {
    final BabyInformationActivity activity;

    InfoSearchWatcher(BabyInformationActivity activity) {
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
        activity.updateFragments(activity.currentPage, s.toString());
        activity.refreshPager();
    }
}

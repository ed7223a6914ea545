package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list of BbsSelectCityFragment by name as the search text changes; blank text
 * shows every city again.
 */
class CitySearchWatcher implements TextWatcher {

    final BbsSelectCityFragment fragment;

    CitySearchWatcher(BbsSelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s == null ? "" : s.toString().trim();
        fragment.adapter.loadRegions(key.length() == 0 ? null : key);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

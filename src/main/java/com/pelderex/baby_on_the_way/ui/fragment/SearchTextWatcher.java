/*
 * Reloads RegionListFragment's region list with the trimmed search text after each edit; any of
 * three whole-country keywords switches the adapter to its whole-country view instead.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.R;

/**
 * Filters the city list of RegionListFragment as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

    final RegionListFragment fragment;

    SearchTextWatcher(RegionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable passes null to loadRegions, and blank text passes "" because the text is
        // only trimmed.
        String key = s == null ? null : s.toString().trim();
        // Any of three keywords means the whole country.
        if (key != null && (key.equals(fragment.getString(R.string.whole_china))
                || key.equals(fragment.getString(R.string.search_whole))
                || key.equals(fragment.getString(R.string.search_country)))) {
            fragment.regionAdapter.showWholeChina3();
            // Returns so that a text search does not replace the whole-country view.
            return;
        }
        fragment.regionAdapter.loadRegions(key);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

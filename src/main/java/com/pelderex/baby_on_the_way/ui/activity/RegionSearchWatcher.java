/*
 * Filters the region list as the search text changes, acting only after each edit. Blank text
 * restores the full list, text equal to one of three whole-country strings shows only the
 * whole-country entry in hospital mode, and anything else filters by the trimmed keyword.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class RegionSearchWatcher implements TextWatcher {

    final RegionListActivity activity;

    RegionSearchWatcher(RegionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.toString().trim().length() <= 0) {
            // Passing null also re-adds the whole-country entry when picking for a hospital.
            activity.regionAdapter.filterRegions(null);
            return;
        }
        if (s.toString().trim().equals(activity.getResources().getString(R.string.whole_china))
                || s.toString().trim().equals(activity.getResources().getString
                (R.string.search_whole))
                || s.toString().trim().equals(activity.getResources().getString
                (R.string.search_country))) {
            // Outside hospital mode these words get no special entry and are filtered like any
            // other keyword.
            if (activity.fromHospSelect) {
                CrashLogger.log("orla", "s.toString().trim() = " + s.toString().trim());
                activity.regionAdapter.showWholeChina2();
            } else
                activity.regionAdapter.filterRegions(s.toString().trim());
            return;
        }
        activity.regionAdapter.filterRegions(s.toString().trim());
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

}

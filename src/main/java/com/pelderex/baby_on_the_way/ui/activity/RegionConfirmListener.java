/*
 * Confirms the region chosen in the region list: hides the soft keyboard for the search box,
 * returns the region to the caller under RegionDto.TAG with RESULT_OK, and finishes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelderex.baby_on_the_way.dto.RegionDto;

class RegionConfirmListener implements View.OnClickListener {

    final RegionListActivity activity;

    RegionConfirmListener(RegionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no region selected the click does nothing, so the screen stays open.
        if (activity.selectedRegion != null) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            Intent retIntent = new Intent();
            retIntent.putExtra(RegionDto.TAG, activity.selectedRegion);
            activity.setResult(Activity.RESULT_OK, retIntent);
            activity.finish();
        }
    }

}

/*
 * Opens the region list screen when its view is clicked, using startActivityForResult with request
 * code 0 so the chosen region returns to the fragment's onActivityResult.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.RegionListActivity;

class MedicalResourceRegionClickListener implements View.OnClickListener {

    final MedicalResourceFragment fragment;

    MedicalResourceRegionClickListener(MedicalResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RegionListActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}

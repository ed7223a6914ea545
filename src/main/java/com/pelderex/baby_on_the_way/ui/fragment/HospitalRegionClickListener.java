/*
 * Opens RegionListActivity so the user can pick a region by hand, with the result returning to the
 * hospital fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.RegionListActivity;

class HospitalRegionClickListener implements View.OnClickListener {

        final BbsSelectHospitalFragment fragment;

        HospitalRegionClickListener(BbsSelectHospitalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(fragment.getActivity(), RegionListActivity.class);
            // Request code 1000 identifies this pick when the result comes back to the fragment.
            fragment.startActivityForResult(it, 1000);
        }
    }

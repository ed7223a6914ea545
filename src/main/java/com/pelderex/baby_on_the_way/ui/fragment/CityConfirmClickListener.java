/*
 * Confirms the region found by GPS: if one exists, it becomes the fragment's saved region and a
 * sub-circle fetch starts. Without a GPS region, the tap does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class CityConfirmClickListener implements View.OnClickListener {

        final BbsSelectCityFragment fragment;

        CityConfirmClickListener(BbsSelectCityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.gpsRegion != null) {
                fragment.savedRegion = fragment.gpsRegion;
                fragment.fetchSubCircles();
            }
        }
    }

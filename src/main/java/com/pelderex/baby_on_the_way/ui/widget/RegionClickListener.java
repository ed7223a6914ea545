/*
 * Reads the region index from the clicked view's tag, looks it up in the grid's list and passes it
 * with the grid's province code to the grid's listener, if set.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.RegionDto;

class RegionClickListener implements View.OnClickListener {
    final CityGridView gridView;

    RegionClickListener(CityGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        if (gridView.regionListener != null) {
            gridView.regionListener.onRegionSelected(gridView.provinceCode, gridView.regions.get(i));
        }
    }
}

/*
 * Handles a tap on a region row by making that row's region the fragment's saved region, redrawing
 * the check marks, and starting a sub-circle fetch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class CityItemClickListener implements View.OnClickListener {

        final CityListAdapter adapter;

        CityItemClickListener(CityListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the plain tag that CityListAdapter.getView sets on each
            // bind.
            int position = (int) v.getTag();
            adapter.fragment.savedRegion = adapter.getRegion(position);
            adapter.notifyDataSetChanged();
            adapter.fragment.fetchSubCircles();
        }
    }

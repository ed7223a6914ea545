/*
 * Handles a tap on an age row by making that row's label the fragment's selected sub-circle,
 * redrawing the list, and starting a sub-circle fetch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class AgeItemClickListener implements View.OnClickListener {

        final AgeListAdapter adapter;

        AgeItemClickListener(AgeListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The plain view tag holds the row position, which getView rewrites on every bind.
            int position = (int) v.getTag();
            adapter.fragment.subCircleName = adapter.getYear(position);
            adapter.notifyDataSetChanged();
            adapter.fragment.fetchSubCircles();
        }
    }

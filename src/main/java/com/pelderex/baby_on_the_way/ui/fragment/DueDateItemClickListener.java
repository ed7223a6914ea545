/*
 * Handles a tap on a due-month row by making that row's label the fragment's selected sub-circle,
 * redrawing the list, and starting a sub-circle fetch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DueDateItemClickListener implements View.OnClickListener {

        final DueDateListAdapter adapter;

        DueDateItemClickListener(DueDateListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the plain tag that DueDateListAdapter.getView sets on each
            // bind.
            int position = (int) v.getTag();
            adapter.fragment.subCircleName = adapter.getMonthLabel(position);
            adapter.notifyDataSetChanged();
            adapter.fragment.fetchSubCircles();
        }
    }

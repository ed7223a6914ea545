/*
 * Handles a tap on a hospital row. It takes the row index from the view's tag and makes that
 * hospital the fragment's current one.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class HospitalClickListener implements android.view.View.OnClickListener {
    final HospitalListAdapter adapter;

    HospitalClickListener(HospitalListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
        int position = (Integer)view.getTag();
        adapter.fragment.currentHospital = adapter.getHospital(position);
        // The redraw comes before the fetch, so the checkbox moves to the new choice before
        // fetchSubCircle runs.
        adapter.notifyDataSetChanged();
        adapter.fragment.fetchSubCircle();

    }
}

/*
 * Handles a tap on a circle row: it records the chosen circle in the host fragment and in
 * preferences, refreshes the list highlight, then opens the circle post list and closes the
 * choosing activity. It reads the fragment's regions list through the adapter, so position must
 * still index that list when the tap arrives.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class CircleItemClickListener2 implements View.OnClickListener {

    final CircleStageAdapter adapter;
    final int position;

    CircleItemClickListener2(CircleStageAdapter circleStageAdapter, int position) {
        this.adapter = circleStageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Setting selectedPosition before notifyDataSetChanged lets the adapter's getView mark
        // this row's button as selected on the redraw.
        adapter.fragment.selectedPosition = position;
        AppPrefs.putString(adapter.fragment.getActivity(), "hosptial_circle_name", ((Circle) adapter.fragment.regions.get(position)).getCircleName());
        AppPrefs.putString(adapter.fragment.getActivity(), "hosp_circle_id", ((Circle) adapter.fragment.regions.get(position)).getCircleId());
        adapter.notifyDataSetChanged();
        Intent data = new Intent(adapter.fragment.getActivity(), CirclePostListActivity.class);
        // The activity's result is RESULT_OK together with the same Intent object that then starts
        // CirclePostListActivity.
        adapter.fragment.getActivity().setResult(Activity.RESULT_OK,data);
        data.setAction("CIRCLE_POST_HOSPITAL");
        adapter.fragment.startActivity(data);
        // Finishing after startActivity removes the chooser from the back stack, so Back from the
        // post list does not return here.
        adapter.fragment.getActivity().finish();
    }
}

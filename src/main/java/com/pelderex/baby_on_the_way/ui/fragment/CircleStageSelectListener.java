/*
 * Handles a tap on a row's select button with the same steps as a row tap. It stores
 * selectedPosition and the circle's name and id in preferences, redraws the list, reports
 * RESULT_OK, opens the circle post list with action CIRCLE_POST_HOSPITAL and finishes the choosing
 * activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class CircleStageSelectListener implements View.OnClickListener {

    final CircleStageAdapter adapter;
    final int position;

    CircleStageSelectListener(CircleStageAdapter circleStageAdapter, int position) {
        this.adapter = circleStageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedPosition = position;
        // The name and the id go under separate keys, and the adapter reads the name key back to
        // decide which rows are selected.
        AppPrefs.putString(adapter.fragment.getActivity(), "hosptial_circle_name", ((Circle) adapter.fragment.regions.get(position)).getCircleName());
        AppPrefs.putString(adapter.fragment.getActivity(), "hosp_circle_id", ((Circle) adapter.fragment.regions.get(position)).getCircleId());
        // notifyDataSetChanged makes getView read selectedPosition again, so the new choice is
        // highlighted before the activity closes.
        adapter.notifyDataSetChanged();
        Intent data = new Intent(adapter.fragment.getActivity(), CirclePostListActivity.class);
        adapter.fragment.getActivity().setResult(Activity.RESULT_OK,data);
        data.setAction("CIRCLE_POST_HOSPITAL");
        adapter.fragment.startActivity(data);
        adapter.fragment.getActivity().finish();
    }
}

/*
 * Handles a tap anywhere on a circle row, in the same way as the choose button. It saves the
 * position, then stores the circle's name and id in preferences and redraws the list. It then
 * starts CirclePostListActivity with the CIRCLE_POST_MOTHER_SAME_AGE action, returns RESULT_OK
 * with that intent and finishes the current activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class MotherCircleRowClickListener implements View.OnClickListener {
	final MotherCircleAdapter adapter;
	/**
	 * The row position from the last bind, used as an index into fragment.circles.
	 */
	final int position;

	MotherCircleRowClickListener(MotherCircleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.selectedPosition = position;
		AppPrefs.putString(adapter.fragment.getActivity(),
				"mother_circle_name", ((Circle) adapter.fragment.circles.get(position))
						.getCircleName());
		AppPrefs.putString(adapter.fragment.getActivity(),
				"mother_circle_id",
				((Circle) adapter.fragment.circles.get(position)).getCircleId());
		// The redraw marks the tapped row through selectedPosition before the activity finishes.
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(adapter.fragment.getActivity(),
				CirclePostListActivity.class);
		adapter.fragment.getActivity().setResult(Activity.RESULT_OK,
				intent);
		intent.setAction("CIRCLE_POST_MOTHER_SAME_AGE");
		adapter.fragment.startActivity(intent);
		// finish closes the choosing activity after the new activity has been started.
		adapter
				.fragment.getActivity().finish();
	}
}

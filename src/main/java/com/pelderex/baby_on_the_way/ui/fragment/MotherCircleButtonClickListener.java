/*
 * Handles a tap on a circle's choose button. It records the position as selectedPosition, stores
 * the circle's name and id under mother_circle_name and mother_circle_id, and redraws the list. It
 * then starts CirclePostListActivity with the CIRCLE_POST_MOTHER_SAME_AGE action, sets RESULT_OK
 * with that intent on the hosting activity and finishes it.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class MotherCircleButtonClickListener implements View.OnClickListener {
	final MotherCircleAdapter adapter;
	/**
	 * The position is fixed when the adapter binds the row, and it indexes fragment.circles at
	 * click time.
	 */
	final int position;

	MotherCircleButtonClickListener(MotherCircleAdapter adapter, int position) {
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
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(adapter.fragment.getActivity(),
				CirclePostListActivity.class);
		// The result is set before finish, so whoever started this activity receives RESULT_OK
		// together with the intent.
		adapter.fragment.getActivity().setResult(Activity.RESULT_OK,
				intent);
		intent.setAction("CIRCLE_POST_MOTHER_SAME_AGE");
		adapter.fragment.startActivity(intent);
		adapter
				.fragment.getActivity().finish();
	}
}

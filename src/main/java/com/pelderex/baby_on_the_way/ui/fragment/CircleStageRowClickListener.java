/*
 * Handles a tap anywhere on a circle row the same way the stage button's listener does. It records
 * the position, saves the chosen circle's name and id, opens the post list and finishes this
 * activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class CircleStageRowClickListener implements View.OnClickListener {
    final CircleChooseAdapter adapter;
    final int position;

	CircleStageRowClickListener(CircleChooseAdapter a, int p) {
        adapter = a;
        position = p;
    }

	@Override
	public void onClick(View view) {
		// The position is fixed when the adapter binds the row, so it indexes the circles list as
		// it stood at that bind.
		adapter.fragment.selectedIndex = position;
		AppPrefs.putString(adapter.fragment.getActivity(), "baby_circle_name",
				((Circle) adapter.fragment.circles.get(position)).getCircleName());
		AppPrefs.putString(adapter.fragment.getActivity(), "baby_circle_id",
				((Circle) adapter.fragment.circles.get(position)).getCircleId());
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(adapter.fragment.getActivity(), CirclePostListActivity.class);
		adapter.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		String action = "CIRCLE_POST_BABY_SAME_AGE";
		intent.setAction(action);
		adapter.fragment.startActivity(intent);
		// finish() comes last, after setResult and startActivity, so the OK result set above is
		// the one this activity closes with.
		adapter.fragment.getActivity().finish();
	}
}

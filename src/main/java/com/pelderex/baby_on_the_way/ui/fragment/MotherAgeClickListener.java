/*
 * Handles a tap on one mother-age choice. It stores the age under both the mother_circle_name and
 * MOTHER_AGE preferences, then starts CirclePostListActivity with the CIRCLE_POST_MOTHER_SAME_AGE
 * action.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class MotherAgeClickListener implements View.OnClickListener {
	final MotherAgeFragment fragment;
	final String age;

	MotherAgeClickListener(MotherAgeFragment fragment, String age) {
		this.fragment = fragment;
		this.age = age;
	}

	@Override
	public void onClick(View view) {
		AppPrefs.putString(fragment.getActivity(),
				"mother_circle_name", age);
		Intent intent = new Intent(fragment.getActivity(),
				CirclePostListActivity.class);
		intent.setAction("CIRCLE_POST_MOTHER_SAME_AGE");
		// Both preferences are written before startActivity, so the values are already stored when
		// the new activity is launched.
		AppPrefs.putString(fragment.getActivity(), "MOTHER_AGE", age);
		fragment.startActivity(intent);
	}
}

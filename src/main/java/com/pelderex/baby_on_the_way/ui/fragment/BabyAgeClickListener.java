/*
 * On click, saves the age given to the constructor under two preference keys, then opens the
 * circle post list with the same-age action.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class BabyAgeClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		AppPrefs.putString(fragment.getActivity(), "baby_circle_name",
				String.valueOf(age));
		String action = "CIRCLE_POST_BABY_SAME_AGE";
		Intent intent = new Intent(fragment.getActivity(), CirclePostListActivity.class);
		intent.setAction(action);
		// Both preference writes finish before the activity starts, because the intent carries
		// only the action and no extras.
		AppPrefs.putString(fragment.getActivity(), "BABY_AGE",String.valueOf(age));
		fragment.startActivity(intent);
	}

	BabyAgeClickListener(BabyAgeFragment fm, long a) {
		fragment = fm;
		age = a;
	}

	final BabyAgeFragment fragment;
	final long age;
}

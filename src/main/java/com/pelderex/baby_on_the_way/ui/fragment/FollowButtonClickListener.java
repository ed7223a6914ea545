/*
 * Handles taps on a row's follow button and turns the row's follow status into a toggleFollow
 * request for that user.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class FollowButtonClickListener implements android.view.View.OnClickListener {
	final MyConcernFansAdapter adapter;

	FollowButtonClickListener(MyConcernFansAdapter concernfansadapter) {
		super();
		this.adapter = concernfansadapter;
	}

	@Override
	public void onClick(View view) {
		// The row index comes from the button's tag, which MyConcernFansAdapter.getView sets on
		// every bind of a visible row.
		int j = ((Integer) view.getTag()).intValue();
		String userId = adapter.getFollow(j)
				.getUserid();
		int status = adapter.getFollow(j)
				.getFollowstatus();
		CrashLogger.log("jomira1", "onButtonClickListener,status = " + status);
		// On the fans page, status 0 sends 1 (follow) and status 2 sends 2 (cancel), and any other
		// status does nothing. On the concerns page every tap sends 2.
		if (adapter.fragment.isMyFans) {
			if (status == 0)
				adapter.toggleFollow(1, userId, j);
			else if (status == 2)
				adapter.toggleFollow(2, userId, j);
		} else {
			adapter.toggleFollow(2, userId, j);
		}
	}
}

/*
 * Keeps the doctor rating at one star or more, so a tap cannot clear it to zero.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.RatingBar;

/**
 * 阻止用户点击掉评分
 */
class DoctorRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final DoctorsHomepageActivity activity;
	DoctorRatingChangeListener(DoctorsHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Any value below 1 (for example 0 or 0.5) is reset to 1 on the activity's rankStarEdit
		// bar, whether or not the user made the change.
		if (rating < 1) {
			activity.rankStarEdit.setRating(1);
		}
	}
}

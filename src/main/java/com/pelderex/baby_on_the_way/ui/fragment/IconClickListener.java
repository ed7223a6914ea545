/*
 * Opens OtherBeanMomHomepageActivity when a row's photo is tapped. It reads the user id, nickname
 * and icon path of the tapped entry and passes them as the extras id, nickName and iconPath.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class IconClickListener implements android.view.View.OnClickListener {
	final MyConcernFansAdapter adapter;

	IconClickListener(MyConcernFansAdapter concernfansadapter) {
		super();
		this.adapter = concernfansadapter;
	}

	@Override
	public void onClick(View view) {
		// The position comes from the photo's tag. getView sets it only on rows it shows, so
		// hidden rows never carry a fresh tag.
		int position = ((Integer) view.getTag()).intValue();
		CrashLogger.log("jomira1", "onIconClickListener --> position ="
				+ position);
		String userId = adapter.getFollow(position)
				.getUserid();
		String nickName = adapter.getFollow(position)
				.getNickname();
		String imgPath = adapter.getFollow(position)
				.getIconpath();
		Intent intent = new Intent(adapter.fragment.getActivity(),
				OtherBeanMomHomepageActivity.class);
		intent.putExtra("id", userId);
		intent.putExtra("nickName", nickName);
		intent.putExtra("iconPath", imgPath);
		adapter.fragment.startActivity(intent);
	}
}

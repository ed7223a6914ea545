/*
 * Click handler for rows of the at-me comment list. It reads the row position from the clicked
 * view's tag, looks up that comment, and opens the homepage matching the post creator's type code.
 * The recognised codes are rainbow, doctor and beanmom; any other code is only logged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.NewToMeCommentDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class NewToMeCommentClickListener implements View.OnClickListener {

	final AtMeCommentAdapter adapter;

	NewToMeCommentClickListener(AtMeCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold an Integer row position for the adapter's list.
		int position = (Integer) v.getTag();
		NewToMeCommentDto dto = adapter.getItemAt(position);

		String userType = dto.getPostcreatertypecode();

		CrashLogger.log("devuser", "userType =" + userType);

		// The creator type code must be non-null, because equals is called on it.
		if (userType.equals("rainbow")) {
			// The rainbow homepage opens without any extras.
			Intent intent = new Intent();
			intent.setClass(adapter.fragment.getActivity(), RainbowSisterHomepageActivity.class);
			adapter.fragment.startActivity(intent);
		} else if (userType.equals("doctor")) {
			// Doctor details come from the postcreater fields, as do those in the beanmom branch
			// below.
			DoctorOnDutyDto doctorOnDutyDto = new DoctorOnDutyDto();
			doctorOnDutyDto.setDoctorid(dto.getPostcreaterid());
			doctorOnDutyDto.setDoctorname(dto.getPostcreaternickname());
			doctorOnDutyDto.setIconpath(dto.getPostcreatericonpath());

			Bundle bundle = new Bundle();
			// 前往医生主页
			bundle.putParcelable("doctorOnDutyDto", doctorOnDutyDto);
			// Along with the doctor, the bundle carries the fragment's userId under "userId" and
			// the post id under "id".
			bundle.putString("userId", adapter.fragment.userId);
			bundle.putString("id", dto.getPostsid());
			Intent intent1 = new Intent(adapter.fragment.getActivity(),
					DoctorsHomepageActivity.class);
			intent1.putExtras(bundle);
			adapter.fragment.startActivity(intent1);
		} else if (userType.equals("beanmom")) {
			OtherBeanMomHomepageActivity.start(adapter.fragment.getActivity(), dto.getPostcreaterid(), dto.getPostcreaternickname(), dto.getPostcreatericonpath());
			CrashLogger.log("devuser", "not response now for beanmom");
		}
	}
}

/*
 * Avatar click handler for reply-post rows: it reads the position from the avatar's tag, gets that
 * post, and opens the homepage for the poster's user type. rainbow opens the rainbow homepage with
 * no extras. doctor builds a DoctorOnDutyDto from the post's creator id, nickname and icon path.
 * beanmom opens the other-user homepage with the same three values. Any other type is only logged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class ReplyPostUserClickListener implements View.OnClickListener {

	final ReplyPostAdapter adapter;

	ReplyPostUserClickListener(ReplyPostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		NewMyPostDto myPostDto = adapter.getPost(position);

		String userType = myPostDto.getUsertypecode();

		CrashLogger.log("devuser", "userType =" + userType);

		Intent intent;
		if (userType.equals("rainbow")) {
			intent = new Intent();
			intent.setClass(adapter.fragment.getActivity(), RainbowSisterHomepageActivity.class);
			adapter.fragment.startActivity(intent);
		} else if (userType.equals("doctor")) {
			DoctorOnDutyDto doctorOnDutyDto = new DoctorOnDutyDto();
			doctorOnDutyDto.setDoctorid(myPostDto.getCreaterid());
			doctorOnDutyDto.setDoctorname(myPostDto.getNickname());
			doctorOnDutyDto.setIconpath(myPostDto.getIconpath());
			// 前往医生主页
			DoctorsHomepageActivity.start(adapter.fragment.getActivity(), doctorOnDutyDto, adapter.fragment.userId, myPostDto.getId(), false);
		} else if (userType.equals("beanmom")) {
			OtherBeanMomHomepageActivity.start(adapter.fragment.getActivity(), myPostDto.getCreaterid(), myPostDto.getNickname(), myPostDto.getIconpath());
			CrashLogger.log("devuser", "not response now for beanmom");
		}
	}
	

}

/*
 * Opens the profile page of a comment's author when a row is tapped. The view's tag gives the row
 * index, and the creator type code selects a rainbow, doctor or "beanmom" page.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.NewToMeCommentDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class CommentItemClickListener implements View.OnClickListener {
    final AtMeCommentAdapter adapter;

    CommentItemClickListener(AtMeCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter has to set an Integer index as the view's tag. Any other tag makes this cast
        // throw.
        int index = (int) v.getTag();
        NewToMeCommentDto newToMeCommentDto = adapter.getItemAt(index);
        String userType = newToMeCommentDto.getCreatertypecode();
        CrashLogger.log("lenita", "userType =" + userType);
        // equals is called on the type code, so it must be non-null. A code other than the three
        // below does nothing.
        if (userType.equals("rainbow")) {
            Intent intent = new Intent();
            // The rainbow page opens without any data about the comment's author.
            intent.setClass(adapter.fragment.getActivity(), RainbowSisterHomepageActivity.class);
            adapter.fragment.startActivity(intent);
        } else if (userType.equals("doctor")) {
            CrashLogger.log("lenita", "AtMe--newToMeCommentDto.getCreaterid() = " + newToMeCommentDto.getCreaterid());
            // A minimal doctor object is built from the comment's creator fields. Only id, name
            // and icon path are set.
            DoctorOnDutyDto doctor = new DoctorOnDutyDto();
            doctor.setDoctorid(newToMeCommentDto.getCreaterid());
            doctor.setDoctorname(newToMeCommentDto.getCreaternickname());
            doctor.setIconpath(newToMeCommentDto.getCreatericonpath());
            DoctorsHomepageActivity.start(adapter.fragment.getActivity(), doctor,
                    adapter.fragment.userId, newToMeCommentDto.getId(),true);
        } else if (userType.equals("beanmom")) {
            OtherBeanMomHomepageActivity.start(adapter.fragment.getActivity(), newToMeCommentDto.getCreaterid(),
                    newToMeCommentDto.getCreaternickname(), newToMeCommentDto.getCreatericonpath());
            CrashLogger.log("lenita", "not response now for beanmom");
        }
    }
}

/*
 * Avatar click handler for ReplyPostAdapter2 rows that opens a homepage chosen by the post's user
 * type code, using the Integer row position tag. "rainbow" starts RainbowSisterHomepageActivity
 * without extras. "doctor" builds a DoctorOnDutyDto from the post's creator id, nickname and icon
 * path and passes it with the viewer's userId and the post id. "beanmom" opens the other mom's
 * homepage with the creator id, nickname and icon path. Any other code does nothing.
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

class ReplyPostItemClickListener2 implements android.view.View.OnClickListener {

    final ReplyPostAdapter2 adapter;

    ReplyPostItemClickListener2(ReplyPostAdapter2 replypostadapter2) {
        super();
        adapter = replypostadapter2;
    }

    public void onClick(View view) {
        NewMyPostDto newmypostdto = adapter.getPost(((Integer)view.getTag()).intValue());
        String s = newmypostdto.getUsertypecode();
        CrashLogger.log("devlog", "userType =" + s);
        // Open the homepage matching the poster's user type
        if (s.equals("rainbow")) {
            Intent intent = new Intent();
            intent.setClass(adapter.fragment.getActivity(), RainbowSisterHomepageActivity.class);
            adapter.fragment.startActivity(intent);
        } else
        if (s.equals("doctor")) {
            DoctorOnDutyDto doctorondutydto = new DoctorOnDutyDto();
            doctorondutydto.setDoctorid(newmypostdto.getCreaterid());
            doctorondutydto.setDoctorname(newmypostdto.getNickname());
            doctorondutydto.setIconpath(newmypostdto.getIconpath());
            DoctorsHomepageActivity.start(adapter.fragment.getActivity(), doctorondutydto, adapter.fragment.userId, newmypostdto.getId(), false);
        } else
        if (s.equals("beanmom")) {
            CrashLogger.log("devlog", "not response now for beanmom");
            OtherBeanMomHomepageActivity.start(adapter.fragment.getActivity(), newmypostdto.getCreaterid(), newmypostdto.getNickname(), newmypostdto.getIconpath());
            return;
        }
    }
}

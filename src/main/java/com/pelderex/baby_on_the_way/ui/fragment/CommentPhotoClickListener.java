/*
 * Handles taps on a reply's photo. Views with other ids are ignored, and the reply comes from the
 * tag CommentAdapter2 put on the photo. Replies by the post's creator open nothing, in line with
 * their anonymous display. A doctor author opens the doctor homepage activity, and any other user
 * type goes to the fragment's openHomepage.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;

class CommentPhotoClickListener implements View.OnClickListener {
    final CommentAdapter2 adapter;

    CommentPhotoClickListener(CommentAdapter2 adapter)
    {
        this.adapter = adapter;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_comment_photo:
                ChildlistEntity comment = (ChildlistEntity)v.getTag();
                if (adapter.fragment.isPostCreater(comment.getCreaterid())) {
                    // ignore anonymous user
                    return;
                }
                // The user type code must equal doctor exactly for the doctor homepage path.
                if (comment.getUsertypecode().equals("doctor")) {
                    // open doctors homepage
                    DoctorOnDutyDto dto = new DoctorOnDutyDto();
                    dto.setDoctorid(comment.getCreaterid());
                    dto.setDoctorname(comment.getNickname());
                    dto.setIconpath(comment.getIconpath());
                    // The DTO carries the doctor id, name and icon from the reply, and the call
                    // also passes the fragment's user id, the reply id and true.
                    DoctorsHomepageActivity.start(adapter.fragment.getActivity(), dto, adapter.fragment.userId, comment.getId(), true);
                    return;
                }
                adapter.fragment.openHomepage(comment.getUsertypecode(), comment.getCreaterid(), comment.getNickname(), comment.getIconpath());
                break;
        }
    }
}

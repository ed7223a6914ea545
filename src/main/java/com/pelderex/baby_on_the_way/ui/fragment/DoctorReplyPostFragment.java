/*
 * Shows the doctor reply layout with a title-bar back button that pops the fragment back stack,
 * and gives BaseFragment its layout id and broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class DoctorReplyPostFragment extends BaseFragment implements View.OnClickListener{
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_doctor_reply_post;
    }

    @ViewInject(id = "title_bar_btn_back")
    private ImageButton backButton;

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), DoctorReplyPostFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // backButton is the ViewInject field bound to title_bar_btn_back, and it is used here
        // without a null check, so it must be set by this point.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_btn_back:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}

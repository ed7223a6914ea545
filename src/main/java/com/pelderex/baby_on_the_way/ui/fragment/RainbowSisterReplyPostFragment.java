/*
 * Shows the rainbow-sister "replies to me" layout; its only wired control is the title-bar back
 * button, which pops the fragment back stack to return to the previous fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

/**
 * 彩虹妹的 回复我的内容
 */
public class RainbowSisterReplyPostFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(value = "title_bar_btn_back")
    private ImageButton backButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rainbow_sister_reply_post;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // Pairs the host activity with this class as the broadcast target.
        return new ComponentName(getActivity(), RainbowSisterReplyPostFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                // Pops the most recent back-stack entry; with an empty back stack nothing happens.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}

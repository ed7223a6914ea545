package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Bundle;

/**
 * BabyInformationActivity's news page: the news list (NewsOrKnowFragment). The list is chosen by
 * type only, so a "search" keyword the activity passes leaves it on the news type.
 */
public class InformationFragment extends NewsOrKnowFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getArguments() != null) {
            getArguments().putString("search", "information");
        }
        super.onActivityCreated(savedInstanceState);
    }
}

/*
 * Reuses the RainbowSisterPostsListFragment list for doctor posts by returning the DOCTOR type and
 * its own broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;

public class DoctorPostsListFragment extends RainbowSisterPostsListFragment {

    @Override
    public PostsType getBbsType() {
        return PostsType.DOCTOR;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), DoctorPostsListFragment.class);
    }
}

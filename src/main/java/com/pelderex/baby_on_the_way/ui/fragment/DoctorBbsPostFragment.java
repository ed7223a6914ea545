/*
 * Post-list screen for doctors: it names itself as the broadcast component. fetchData logs the
 * current page and runs FetchTopPostListRunnable under the task name "TASK_POST_LIST".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;

import com.pelderex.baby_on_the_way.util.CrashLogger;

public class DoctorBbsPostFragment extends BaseBbsPostListFragment {

    public static final String TAG = DoctorBbsPostFragment.class
            .getSimpleName();

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), DoctorBbsPostFragment.class);
    }

    @Override
    public void fetchData() {
        CrashLogger.log("quill", "DoctorBbsPostFragment fetchTopPostList page="
                + pageNo);
        runOnOtherThread("TASK_POST_LIST", new FetchTopPostListRunnable(this));
    }
}

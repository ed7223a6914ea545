/*
 * Supplies the fetch step of a post list page, and the rest of the list behaviour comes from
 * BaseBbsPostListFragment. fetchData logs the current pageNo and starts TopPostListTask on another
 * thread under the key "TASK_POST_LIST".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;

import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 最新的个贴页面
 * 
 */
public class BbsNewestPostFragment extends BaseBbsPostListFragment {
    public static final String TAG2    = BbsNewestPostFragment.class.getSimpleName();

    /*************************************************************************************
     * 网络请求
     **************************************************************************************/
    @Override
    public void fetchData() {
        CrashLogger.log("rainy", "BbsNewestPostFragment fetchTopPostList page=" + pageNo);
        runOnOtherThread("TASK_POST_LIST", new TopPostListTask(this));
    }

    /*************************************************************************************
     * 父类方法覆写
     **************************************************************************************/
    @Override
    public ComponentName getBroadcastComponent() {
        // The ComponentName is built from this class, so it differs from the one every other
        // fragment here builds.
        return new ComponentName(getActivity(), BbsNewestPostFragment.class);
    }

}

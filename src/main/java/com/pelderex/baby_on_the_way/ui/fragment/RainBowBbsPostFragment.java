/*
 * Lists forum posts. fetchData runs FetchTopPostListRunnable2 under the task name TASK_POST_LIST
 * for the current pageNo, and results are addressed to this fragment's component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;

import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 彩虹论坛帖子列表
 */
public class RainBowBbsPostFragment extends BaseBbsPostListFragment {

	public static final String TAG7 = RainBowBbsPostFragment.class
			.getSimpleName();

	@Override
	public ComponentName getBroadcastComponent() {

		return new ComponentName(getActivity(), RainBowBbsPostFragment.class);

	}

	@Override
	public void fetchData() {
		// Logs the page number before the fetch is queued.
		CrashLogger.log("rainy", "RainBowBbsPostFragment fetchTopPostList page=" + pageNo);
		runOnOtherThread("TASK_POST_LIST", new FetchTopPostListRunnable2(this));
	}

}

/*
 * Runs the post-list fragment's fetchData as a TopPostFetchTask under the TASK_POST_LIST name,
 * logging the current pageNo first. Its private broadcasts are addressed to this fragment class.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;

import com.pelderex.baby_on_the_way.util.CrashLogger;

public class BbsTopPostFragment extends BaseBbsPostListFragment {

	public static final String TAG5 = BbsTopPostFragment.class.getSimpleName();
	
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(),
				BbsTopPostFragment.class);
	}
	
	@Override
	public void fetchData() {
		CrashLogger.log("tavi", "fetchTopPostList...pageNo=" + pageNo);
		runOnOtherThread("TASK_POST_LIST",
				new TopPostFetchTask(BbsTopPostFragment.this));
	}

}

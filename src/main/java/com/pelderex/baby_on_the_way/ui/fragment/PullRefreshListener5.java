/*
 * Handles the pull gestures of the patient history list. Refresh and load-more use the fragment's
 * refreshing and loadingMore flags as a simple lock. Each gesture sets its own flag and calls
 * fragment.loadPage, and is turned down with a toast while the other flag is set.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

/**
 * 下拉刷新事件监听器
 * 为了防止重复加载或相互覆盖的问题，这里加上了互斥的简单锁实现。
 * 加载或刷新前，会先判断另一互斥标志是否为true，
 * 即另一互斥操作是否正在执行。如果是，会拒绝此次刷新或加载请求。
 */
class PullRefreshListener5 implements PullListView.OnPullListChangeListener 
{
    final PatientHistoryFragment fragment;

    PullRefreshListener5(PatientHistoryFragment fragment)
    {
    	this.fragment=fragment;
    }

    /**
     * 向上翻。加载更多页面的数据
     * 如果当前正在执行下拉刷新后台任务，则拒绝并提示
     */
    @Override
    public void onLoad() 
    {
    	if (fragment.refreshing) {
    		// The load indicator is closed at once because no load starts.
    		fragment.listView.loadFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_refreshing);
        } else {
            fragment.loadingMore = true;
            // Loads whatever page pageIndex holds now. PageProgressCallback updates that index
            // during each fetch.
            fragment.loadPage(fragment.pageIndex);
        }
    }

    /**
     * 向下拉。从第一页重新加载数据
     * 如果当前正在向上翻页，则拒绝并提示
     */
    @Override
    public void onRefresh() 
    {
    	if (fragment.loadingMore) {
    		fragment.listView.refreshFinish();
            CommonUtils.showToast(fragment.getActivity(), R.string.person_setting_toast_loading);
        } else {
            fragment.refreshing = true;
            // Refresh always restarts from page 1. For example, after reading page 4 it fetches
            // page 1 again.
            fragment.pageIndex = 1;
            fragment.loadPage(fragment.pageIndex);
        }
    }

}

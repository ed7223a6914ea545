/*
 * Relays progress from the event DAO. Each reported step overwrites the fragment's pageIndex,
 * which PullRefreshListener5.onLoad later passes to loadPage as the page to fetch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.dao.CostListener;

/**
 * 后台查询病历列表时回调，更新页面的当前页索引
 */
class PageProgressCallback implements CostListener
{
    final RefreshMoodListTask	task;
    
    PageProgressCallback(RefreshMoodListTask task)
    {
    	this.task=task;
    }
	
	@Override
	public void onChanged(int step){
		task.fragment.pageIndex=step;
	}
}

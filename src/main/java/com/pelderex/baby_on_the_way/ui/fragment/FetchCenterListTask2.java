/*
 * Searches hospital centers by keyword and page through fragment.newsDao on a worker thread, then
 * reports to the fragment with a private ACTION_FETCH_CENTER_LIST broadcast. RESULT_CODE is 0 with
 * the NewsCenterListDto attached, 1001 when a first request finds nothing, or 1 with the exception
 * message when any step throws.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 后台获取指定地区的医院列表
 */
class FetchCenterListTask2 implements Runnable 
{
    final NewsSearchCenterFragment fragment;
    // 搜索关键字
    final String keyword;
    // 显示第几页
    final String page;

    FetchCenterListTask2(NewsSearchCenterFragment fragment, String keyword, String page)
    {
        this.fragment = fragment;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void run() 
    {
        Intent params = new Intent("ACTION_FETCH_CENTER_LIST");
        params.setComponent(fragment.getBroadcastComponent());
        try {
        	CrashLogger.log("devlog","参数：keyword, page " + keyword + ", " + page);
            NewsCenterListDto newsCenterListDto=fragment.newsDao.fetchCenterList(null, keyword, page, null);
            CrashLogger.log("devlog","newsCenterListDto.getCenterList().size() = "+ newsCenterListDto.getCenterList().size());
            // Only a null page counts as a first request. An empty result for a later page, e.g.
            // page "3", is still sent with code 0 and an empty list.
            if(page==null&&newsCenterListDto.getCenterList().size()==0){
            	params.putExtra("RESULT_CODE", 1001);
            }else{
            	params.putExtra(NewsCenterListDto.TAG, newsCenterListDto);
                params.putExtra("RESULT_CODE", 0);
            }
        } catch (Exception e) {
            Logger.println(NewsSearchCenterFragment.TAG, "fetchCenterList", e);
            params.putExtra("RESULT_CODE", 1);
            params.putExtra("MSG", e.getMessage());
        }
        // If the thread was interrupted while fetching, for example by the fragment shutting the
        // task down, the broadcast is skipped and the result is dropped.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(params);
        }
    }

}

/*
 * Fetches one page of the user's event records from fragment.eventDao on a worker thread and sends
 * the result back as a private ACTION_REFRESH_PATIENT_LIST broadcast. RESULT_CODE 0 carries the
 * list under EventDto.TAG, and 1 carries the exception message. During the fetch,
 * PageProgressCallback writes the DAO's progress into the fragment's page index.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 后台获取指定页的病历列表，并广播查询结果
 */
class RefreshMoodListTask implements Runnable 
{
    final PatientHistoryFragment fragment;
    // 获取病历列表的页索引
    final int page;

    RefreshMoodListTask(PatientHistoryFragment fragment, int page)
    {
    	this.fragment=fragment;
        this.page = page;
    }

    @Override
    public void run() 
    {
        Intent params = new Intent("ACTION_REFRESH_PATIENT_LIST");
        params.setComponent(fragment.getBroadcastComponent());
        try {
        	CrashLogger.log("pagelog", "取第" + page + "页数据");
        	// The title filter is the fragment's static title and both remaining filters are empty
        	// strings. The callback lets the DAO report progress into fragment.pageIndex.
        	ArrayList eventList=fragment.eventDao.fetchDoctorAdvices(fragment.userId, page, PatientHistoryFragment.title,
        			"", "",new PageProgressCallback(RefreshMoodListTask.this));
        	CrashLogger.log("pagelog","count="+eventList.size());
        	params.putExtra(EventDto.TAG, eventList);
            params.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(PatientHistoryFragment.TAG, "refreshMoodList", e);
            params.putExtra("RESULT_CODE", 1);
            params.putExtra("MSG", e.getMessage());
        }
        // An interrupted task sends nothing, so a cancelled refresh leaves the list as it was.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(params);
        }
    }

}

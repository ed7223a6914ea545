/*
 * When the dialog is cancelled, asks the fragment to shut down the task registered as
 * TASK_CENTER_LIST. If that interrupts FetchCenterListTask2's thread before its final check, the
 * task sends no result.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

/**
 * 搜索取消事件处理
 * 通知后台停止正在执行的搜索任务
 */
class SearchCancelListener implements DialogInterface.OnCancelListener 
{
    final NewsSearchCenterFragment fragment;

    SearchCancelListener(NewsSearchCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) 
    {
    	fragment.shutdown("TASK_CENTER_LIST");
    }

}

/*
 * Fetches the user's details from fragment.userDao on a worker thread and reports them with a
 * private ACTION_FETCH_USER_INFO broadcast. RESULT_CODE 0 carries the UserInfoDto, and 1 carries
 * the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.UserInfoDto;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 请求后台获取用户详细信息，并广播查询结果
 */
class RefreshUserInfoTask implements Runnable 
{
    final PatientHistoryCycleFragment fragment;

    RefreshUserInfoTask(PatientHistoryCycleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() 
    {
    	// Without a userId nothing is fetched and no broadcast is sent, so the page gets no result
    	// at all, not even an error code.
    	if(fragment.userId!=null)
    	{
    		Intent params = new Intent("ACTION_FETCH_USER_INFO");
            params.setComponent(fragment.getBroadcastComponent());
            try {
                UserInfoDto userInfoDto=fragment.userDao.fetchUserInfo(fragment.userId);
                params.putExtra(UserInfoDto.TAG, userInfoDto);
                params.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                Logger.println(PatientHistoryCycleFragment.TAG, "refreshUserInfo", e);
                params.putExtra("RESULT_CODE", 1);
                params.putExtra("MSG", e.getMessage());
            }
            // The broadcast is skipped when the thread has been interrupted.
            if (!Thread.currentThread().isInterrupted()) {
            	fragment.sendPrivateBroadcast(params);
            }
    	}
    	
    }

}

/*
 * Opens the records of one historical cycle. The clicked view's tag holds the list position, which
 * selects the cycle's start and end dates from fragment.userInfo. The cycle list is hidden and
 * PatientHistoryFragmentNew2 is added over it on the back stack, so Back returns to the list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;

import java.util.ArrayList;

/**
 * 历史周期列表Item点击事件监听器，打开该周期的历史记录页面
 */
class HistoryCycleClickListener implements View.OnClickListener 
{
    final HistoryCycleAdapter adapter;

    HistoryCycleClickListener(HistoryCycleAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) 
    {
    	FragmentTransaction transaction = adapter.fragment.getFragmentManager().beginTransaction(); 
    	transaction.hide(adapter.fragment);
        // The tag is the Integer set in HistoryCycleAdapter.getView. toString and Integer.valueOf
        // turn it back into an index, e.g. tag 2 selects the third cycle.
        int position = Integer.valueOf(view.getTag().toString());
        //这个tag在getView中赋值为位置。
        ArrayList timeGroup =  ((UserInfoDto.TimeStamp) adapter.fragment.userInfo.getHistoricalcycleList().get(position)).getTimeGroup();
    	// For the current cycle, the end date passed on is the empty string.
    	transaction.add(R.id.fragment_container, PatientHistoryFragmentNew2.newInstance4(
    			adapter.fragment.userId, "", (String)timeGroup.get(0), (String)timeGroup.get(1), false));
    	transaction.addToBackStack(null);
    	transaction.commit(); 
    }

}

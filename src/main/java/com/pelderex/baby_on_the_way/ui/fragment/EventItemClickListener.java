/*
 * Opens the detail page for one event row: the clicked view's tag must hold an EventDto, which is
 * passed with the fragment's userId into a new PatientDetailFragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.EventDto;

/**
 * 事件、检查Item点击事件监听器
 * 视图的tag中保存对应的记录，点击后打开病历详情页面
 */
class EventItemClickListener implements View.OnClickListener 
{
    final PatientHistoryFragment fragment;
    
    EventItemClickListener(PatientHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) 
    {
    	EventDto event = (EventDto)view.getTag();
    	// The transaction runs on the parent fragment's manager and hides the parent, not this
    	// fragment, so the whole container page is covered. The back stack entry lets Back remove
    	// the detail page and show the parent again.
    	FragmentTransaction transaction = fragment.getParentFragment().getFragmentManager().beginTransaction();
    	transaction.hide(fragment.getParentFragment());
    	transaction.add(R.id.fragment_container, PatientDetailFragment.newInstance(fragment.userId, event));
    	transaction.addToBackStack(null);
    	transaction.commit(); 
    	
    }
    
}

/*
 * Binds the user's historical cycles to list rows. Each entry is a UserInfoDto.TimeStamp whose
 * time group holds the start date at index 0 and the end date at index 1. An empty end date marks
 * the current cycle, which is shown as running from its start date to today. Each row's layout
 * carries its position as its tag and gets a HistoryCycleClickListener, which opens that cycle's
 * records.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.ArrayList;

/**
 * 数据适配器
 * 管理本地缓存的用户历史记录数据和视图绑定
 */
@SuppressWarnings("rawtypes")
class HistoryCycleAdapter extends BaseAdapter 
{
    final PatientHistoryCycleFragment fragment;
	// 历史周期列表
    ArrayList cycleList = new ArrayList();
    ArrayList timeGroup;
    protected HistoryCycleAdapter(PatientHistoryCycleFragment fragment, UserInfoDto dto)
    {
        this.fragment = fragment;
        // The row count comes from this dto, while getView and the click listener read
        // fragment.userInfo, so both must hold the same list for positions to line up.
        this.cycleList =  dto.getHistoricalcycleList();
        
    }

    @Override
    public int getCount() 
    {
    	return cycleList.size();
    }

    @Override
    public Object getItem(int position) 
    {
    		return cycleList.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // Every row reports id 0, so ids cannot tell rows apart. Rows are found by the position
        // tag instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A layout is inflated only when no recycled view is offered. A reused view keeps its old
        // tag and visibility, which is why both are set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_list_history_cycle, null);
        }
        LinearLayout item_list_history_cycle = (LinearLayout)convertView.findViewById(R.id.item_list_history_cycle);
        TextView text_cycle_title = (TextView)convertView.findViewById(R.id.text_cycle_title);
        TextView text_cycle_date_scale = (TextView)convertView.findViewById(R.id.text_cycle_date_scale);
        // 设置列表Item的位置属性，便于OnClick()事件处理中找到具体数据
        item_list_history_cycle.setTag(position);
        
        timeGroup =  ((UserInfoDto.TimeStamp) fragment.userInfo.getHistoricalcycleList().get(position)).getTimeGroup();

        // 结束日期为空表示当前周期
        if(((String)timeGroup.get(1)).isEmpty()){
        	// The current cycle's layout is hidden and the history branch sets it VISIBLE again.
        	// Both branches must set visibility because a recycled view may come from the other
        	// kind of row.
        	item_list_history_cycle.setVisibility(View.GONE);
        	text_cycle_title.setText(fragment.getString(R.string.person_setting_my_cycle_current));
            text_cycle_date_scale.setText(fragment.getString(R.string.person_setting_my_cycle_to, 
            		fragment.processText((String)timeGroup.get(0)) , DateUtils2.getToday()));
        }else{
        	item_list_history_cycle.setVisibility(View.VISIBLE);
        	text_cycle_title.setText(fragment.getString(R.string.person_setting_my_cycle_history));
            text_cycle_date_scale.setText(fragment.getString(R.string.person_setting_my_cycle_to, 
            		fragment.processText((String)timeGroup.get(0)), fragment.processText((String)timeGroup.get(1)) ));
        }
        // A new listener is made on each bind. It reads the position from the tag only at click
        // time, so a reused view opens the row it currently shows.
        item_list_history_cycle.setOnClickListener(new HistoryCycleClickListener(HistoryCycleAdapter.this));
        return convertView;
    }

}

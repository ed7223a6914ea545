/*
 * Serves as the shared click handler for hospital rows. It reads the row position that
 * HospitalAdapter.getView stored as the view's plain tag, looks up that hospital, and opens
 * HospitalCenterWebActivity with the hospital's URL in the extra hospitalUrl.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.ui.activity.HospitalCenterWebActivity;

/**
 * 管理Adapter全局唯一的Item点击事件监听器
 */
class HospitalClickListener3 implements View.OnClickListener 
{
    final HospitalAdapter adapter;

    HospitalClickListener3(HospitalAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) 
    {
    	// 监听器检查当前点击的元素是哪一条记录
    	Integer selected = (Integer)view.getTag();
    	// 获取Position对应的记录，也就是医院信息dto
    	HospitalDto hospitalDto = adapter.getHospital(selected);
    	// Whatever getUrl returns is passed on unchanged. No check is made here.
    	String hospitalUrl = hospitalDto.getUrl();
    	// 启动医院网址地址的web浏览页面
		Intent intent = new Intent(adapter.fragment.getActivity(), HospitalCenterWebActivity.class);
		intent.putExtra("hospitalUrl", hospitalUrl);
		adapter.fragment.startActivity(intent);
    }

}

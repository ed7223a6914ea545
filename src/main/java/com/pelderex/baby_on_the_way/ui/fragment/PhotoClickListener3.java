/*
 * Opens a full-screen picture view. A click on a view whose tag holds a link starts
 * OnePictureViewActivity with that link in the extra link. A view without a tag does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.OnePictureViewActivity;

/**
 * 图片点击监听器
 * 视图的tag中保存图片的link，点击后启动图片预览
 */
class PhotoClickListener3 implements View.OnClickListener 
{
    final PatientDetailFragment fragment;

    PhotoClickListener3(PatientDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) 
    {
    	if(view.getTag() == null){
    		return;
    	}
    	// The tag must be a String. Any other type makes this cast throw.
    	String link = (String)view.getTag();
    	if(link != null){
    		//跳转到图片全屏查看页面
			final Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			intent.putExtras(bundle);
			intent.setClass(fragment.getActivity(), OnePictureViewActivity.class);
			fragment.startActivity(intent);
    	}
    }
}

/*
 * Builds the circle tab: once the hosting activity exists it reads the stored user type, always
 * shows a search button in the title bar, and shows the post button only for the "rainbow" user
 * type. On a fresh start it places a BbsFragment into bbs_main_container. Both title bar buttons
 * are handled by onClick. The post button opens the new-post activity. The search button hides
 * this tab and stacks BbsPostSearchFragment on the back stack, so pressing back returns to the tab
 * as it was.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterNewPostActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

/**
 * 底部切换界面栏-圈子
 */
public class CircleTabFragment extends BaseFragment implements View.OnClickListener {
		
	//用户信息
	private UserDao userDao;
	
	//彩虹妹妹的用户类型
	private final String rainbowType = "rainbow";
	
	//标题栏发帖按钮
	@ViewInject(id="title_bar_btn_right2")
	private ScaleImageButton addButton;
	
	//标题栏搜索按钮
	@ViewInject(id="title_bar_btn_right1")
	private ScaleImageButton searchButton;

	/**
	 * @return 获取该Fragment的布局文件
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_tab_circle;
	}

	/**
	 * 启动指定activity
	 * @param cls -- 需要启动activity的类名
	 */
	public void openActivity(Class cls) {
		// Builds an explicit intent whose context is the hosting activity, so this must only be
		// called while the fragment is attached, when getActivity() is not null.
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		startActivity(intent);
	}
	
	/**
	 * @return 获取广播接收器所在容器组件的ComponentName
	 */
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), CircleTabFragment.class);
	}

	/**
	 * 当相关联的Activity被创建时此方法被调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 用户信息
		userDao = new UserDao(getActivity());
		// The user type must not be null here, because the equals call below is made on it.
		String str = userDao.getUserType();
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(R.drawable.search);
		searchButton.setOnClickListener(this);//search图标
		CrashLogger.log("tobin", "userType = " + str);
		// Only an exact, case-sensitive match with "rainbow" enables posting. Any other type sets
		// the button to GONE, so it also takes no space in the title bar.
		if (str.equals(rainbowType)) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setImageResource(R.drawable.add);
			addButton.setOnClickListener(this);//add图标
		} else {
			// 非彩虹妹妹隐藏add按钮
			addButton.setVisibility(View.GONE);
		}

		// 装载圈子列表
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.bbs_main_container, new BbsFragment());
			transaction.commit();
		}
	}

	/**
	 * 标题栏按钮的点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 彩虹发帖
		case R.id.title_bar_btn_right2: {//add图标
			CrashLogger.log("tobin", "彩虹妹妹发帖--只有彩虹妹妹能发帖！");
			openActivity(RainbowSisterNewPostActivity.class);
		}
			break;
		//搜索
		case R.id.title_bar_btn_right1: {//搜索图标
			CrashLogger.log("tobin", "彩虹妹妹/医生搜索");
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			// Hiding instead of replacing keeps this tab's views and state alive underneath the
			// search screen.
			transaction.hide(this);
			transaction.add(R.id.fragment_container,
					new BbsPostSearchFragment());
			// Recording the transaction lets a back press undo both the hide and the add together,
			// which brings the tab back.
			transaction.addToBackStack(null);
			transaction.commit();
		}
			break;
		}
	}
}

/*
 * Settings screen with about, feedback and logout entries above a fragment container. onCreate
 * finds the views, registerNetworkReceiver wires the clicks, and onClick either pushes a fragment
 * onto the back stack or starts login. Logout goes through a confirm dialog. It then clears the
 * stored login, stops BabyService, sends the logout action to five components by private broadcast
 * and finishes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.ui.fragment.AboutUsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFrontFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainPageFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PersonFragment;
import com.pelderex.baby_on_the_way.ui.fragment.SayToUsfragment;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.PopupDialog;

public class SettingActivity extends BaseActivity implements OnClickListener {
	// 头部
	@ViewInject(id = "layout_person_item_talk")
	private LinearLayout talkLayout; // 我要说
	/**
	 * talkLayout and aboutLayout are injected from the same ids that onCreate also looks up into
	 * talkItemLayout and aboutItemLayout; the click listeners go on the injected fields.
	 */
	@ViewInject(id = "layout_person_item_about")
	private LinearLayout aboutLayout; // 关于
	private UserDao userDao;
	// 布局控件
	private ImageButton titleBackButton; // 返回
	private TextView titleText; // 标题栏文本显示
	private TextView aboutText; // 关于
	private LinearLayout aboutItemLayout; // 关于布局
	private TextView talkText; // 我要说
	private LinearLayout talkItemLayout; // 我要说布局
	private ImageButton backButton; // 返回
	private LinearLayout settingLayout; // 整体布局
	private LinearLayout operationLayout; // 操作布局
	private FrameLayout fragmentContainer;
	private LinearLayout logoutLayout; // 退出布局
	private TextView logoutText; // 退出
	// 用户id
	private String userId;
	// dialog
	PopupDialog logoutDialog;
	// 缓存数据显示
	private final String cacheSize = "0.0MB";

	// 上下文
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		context = this;

		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

		operationLayout = (LinearLayout) findViewById(R.id.layout_setting_operation);
		// 退出
		logoutLayout = (LinearLayout) findViewById(R.id.layout_person_setting_logout);
		logoutText = (TextView) findViewById(R.id.tv_person_setting_logout);

		settingLayout = (LinearLayout) findViewById(R.id.layout_setting);
		// 关于
		aboutItemLayout = (LinearLayout) findViewById(R.id.layout_person_item_about);
		aboutText = (TextView) findViewById(R.id.tv_person_item_about);
		// 我要说
		talkItemLayout = (LinearLayout) findViewById(R.id.layout_person_item_talk);
		talkText = (TextView) findViewById(R.id.tv_person_item_talk);
		// 标题栏
		titleText = (TextView) findViewById(R.id.title_bar_text_name);
		titleBackButton = (ImageButton) findViewById(R.id.title_bar_btn_back);

		// Needs the injected layouts and logoutText to be set already, since it attaches listeners
		// to them.
		registerNetworkReceiver();

		userDao = new UserDao(this);
		// userId is read here, and read again each time the talk item is tapped, so a login made
		// from the talk item is seen.
		userId = userDao.getUserId();

	}

	/**
	 * 退出对话框
	 */
	private void showLogoutDialog() {
		// A new dialog and view are built on every tap, replacing the previous logoutDialog.
		logoutDialog = new PopupDialog(this);
		View logoutView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_confirm, null);
		View cancelButton = logoutView.findViewById(R.id.dialog_btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});
		View confirmButton = logoutView.findViewById(R.id.dialog_btn_confirm);
		confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
				logout();
			}
		});
		logoutDialog.setContentView(logoutView);
		logoutDialog.setGravity(Gravity.CENTER);
		logoutDialog.show();
	}

	/** 退出 */
	final void logout() {
		// The login is cleared and the service stopped before the logout broadcasts go out, and
		// finish comes last.
		getFragmentManager().popBackStack();
		// 清除用户信息
		userDao.clearLogin();
		// 停止后台服务
		stopService(new Intent(SettingActivity.this, BabyService.class));
		unregisterNetworkReceiver();

		finish();
	}

	// --扩展方法---------------------------------------

	/**
	 * 为组件添加监听事件
	 * */
	public void registerNetworkReceiver() {
		talkLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);
		backButton.setOnClickListener(this);
	}

	/**
	 * 发送退出登录广播
	 * */
	public void unregisterNetworkReceiver() {
		// Each broadcast carries the same logout action and is addressed by class to MainActivity,
		// MainPageFragment, EventsFragment, EventsFrontFragment and PersonFragment in turn.
		Intent wareIntent = new Intent(SettingActivity.this, MainActivity.class);
		wareIntent.setAction("com.pelderex.baby.action_logout");
		sendPrivateBroadcast(wareIntent);

		Intent mainPageIntent = new Intent(SettingActivity.this, MainPageFragment.class);
		mainPageIntent.setAction("com.pelderex.baby.action_logout");
		sendPrivateBroadcast(mainPageIntent);

		Intent communityIntent = new Intent(SettingActivity.this, EventsFragment.class);
		communityIntent.setAction("com.pelderex.baby.action_logout");
		sendPrivateBroadcast(communityIntent);

		Intent cirIntent = new Intent(SettingActivity.this, EventsFrontFragment.class);
		cirIntent.setAction("com.pelderex.baby.action_logout");
		sendPrivateBroadcast(cirIntent);

		Intent PersonIntent = new Intent(SettingActivity.this, PersonFragment.class);
		PersonIntent.setAction("com.pelderex.baby.action_logout");
		sendPrivateBroadcast(PersonIntent);
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	/**
	 * 事件单击监听分流
	 * 
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back: // 返回键
			finish();
			break;
		case R.id.layout_person_item_about: // 关于我们
			AboutUsFragment aboutUsFragment = new AboutUsFragment();
			FragmentTransaction aboutUsTransaction = getSupportFragmentManager().beginTransaction();
			aboutUsTransaction.replace(R.id.fragment_container, aboutUsFragment);
			// Put on the back stack, so back removes the about page and shows the settings list
			// again.
			aboutUsTransaction.addToBackStack(null);
			aboutUsTransaction.commit();
			break;
		case R.id.layout_person_item_talk: // 我要说
			userId = userDao.getUserId();
			// A null user id is taken as not logged in: the login screen opens and no fragment is
			// added.
			if (userId == null) { // 如果用户没有登录
				Intent intent = new Intent(context, LoginModuleActivity.class);
				startActivity(intent);
			} else {
				SayToUsfragment communityFragment = new SayToUsfragment();
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// Uses add rather than replace, so the feedback page stacks over whatever the
				// container holds, and back pops it.
				transaction.add(R.id.fragment_container, communityFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
			break;
		case R.id.tv_person_setting_logout:
			showLogoutDialog();
			break;
		}
	}

}

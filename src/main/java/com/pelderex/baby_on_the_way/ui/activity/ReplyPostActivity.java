/*
 * Hosts one reply-list fragment chosen by the whichReply extra. onCreate picks the target id: the
 * id extra for doctor or rainbow replies, or the logged-in user's id from UserDao for the normal
 * type. registerNetworkReceiver then sets the title and puts the matching fragment into the
 * container. The back button is the only control that acts.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.ReplyPostFragment;
import com.pelderex.baby_on_the_way.ui.fragment.TaTheReplyPostFragment;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class ReplyPostActivity extends BaseActivity implements OnClickListener {

	// 标题栏
	@ViewInject(id = "title_bar_text_name")
	private TextView titleText;
	// 返回键
	@ViewInject(id = "title_bar_btn_back")
	private ImageButton backButton;
	/**
	 * These three views carry ViewInject and are not looked up here, so they must already be set
	 * when registerNetworkReceiver uses them.
	 */
	@ViewInject(id = "title_bar_btn_right")
	private ScaleImageButton rightButton;
	// 目标id
	private String targetId;
	// 回复类型
	private int replyType;
	private final int TYPE_NORMAL = 0;
	private final int TYPE_DOCTOR = 1;
	private final int TYPE_RAINBOW = 2;
	private UserDao userDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_item_container);

		userDao = new UserDao(this);

		// A missing extra counts as TYPE_NORMAL, the user's own replies.
		replyType = getIntent().getIntExtra("whichReply", TYPE_NORMAL);
		if (replyType != TYPE_NORMAL) { // 类型不为0时使用传入的id
			targetId = getIntent().getStringExtra("id");
		} else { // 正常回复进入
			targetId = userDao.getUserId();
		}

		registerNetworkReceiver();
	}

	// --扩展方法---------------------------------------

	// 初始化界面
	private void registerNetworkReceiver() {
		// Doctor and rainbow both show TaTheReplyPostFragment with the passed id and differ only
		// in title; any other value, not only 0, falls to the user's own list.
		backButton.setOnClickListener(this);

		if (replyType == TYPE_DOCTOR) { // 医生信箱回复列表
			titleText.setText(getResources().getString(R.string.doctor_reply_post));
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			new TaTheReplyPostFragment();
			// replace runs on every onCreate, so after recreation a new fragment takes over the
			// container.
			fragmentTransaction.replace(R.id.layout_item_container, TaTheReplyPostFragment.newInstance(targetId));
			fragmentTransaction.commit();
		} else if (replyType == TYPE_RAINBOW) { // 百变妈咪回复列表
			titleText.setText(getResources().getString(R.string.rainbow_reply_post));
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			new TaTheReplyPostFragment();
			fragmentTransaction.replace(R.id.layout_item_container, TaTheReplyPostFragment.newInstance(targetId));
			fragmentTransaction.commit();
		} else { // 自己回复列表
			titleText.setText(getResources().getString(R.string.reply_post));
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			new ReplyPostFragment();
			fragmentTransaction.replace(R.id.layout_item_container, ReplyPostFragment.newInstance(targetId));
			fragmentTransaction.commit();
		}
		// The right title button is hidden in every branch.
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

}

/*
 * Shows the current user's posts in a MyPostFragment and hands the caller a result code based on
 * the stored user type, plus an "isUpdateRelate" extra. onCreate reads the "userId" and "time"
 * extras and then calls registerNetworkReceiver. That method sets up the title bar, maps the user
 * type to the result code, starts the relation task when the network is up, and swaps in the
 * fragment. onReceive changes the flag when the relation broadcast arrives. Both the title-bar
 * back button and the system back press leave through finishWithResult.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.ui.fragment.MyPostFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class MyPostActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These views are used in registerNetworkReceiver right after setContentView, so they must
	 * already be bound by then.
	 */
	@ViewInject(name = "title_bar_btn_back")
	private ImageButton backButton;

	@ViewInject(name = "title_bar_text_name")
	private TextView titleText;

	@ViewInject(name = "title_bar_btn_right")
	private ScaleImageButton rightButton;

	String userId, time;
	
	private String userType;
	UserMainQuantityDao userMainQuantityDao;
	
	private UserDao userDao;

	/**
	 * Stays 0 when the user type is none of "beanmom", "doctor" or "rainbow". It is passed to
	 * setResult as the activity's result code.
	 */
	private int resultCode;
	
	/**
	 * Sent back to the caller as the "isUpdateRelate" extra. Only a relation broadcast with
	 * RESULT_CODE 0 keeps it true.
	 */
	private boolean isUpdateRelate;
// 1代表大肚妈咪，2代表医生，3代表彩虹宝宝
	private final int beanMomTypeCode = 1;
	private final int doctorTypeCode = 2;
	private final int rainbowTypeCode = 3;
	/**
	 * Key under which the relation task is queued with runOnOtherThread.
	 */
	private final String taskUserRelate = "TASK_USER_RELATE";
	private final String actionFetchUserRelate = "ACTION_FETCH_USER_RELATE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.person_item_container);

		userId = getIntent().getStringExtra("userId");
		
		time = getIntent().getStringExtra("time");
		
		// Starts true, so a caller gets true if no relation broadcast ever arrives, for example
		// when the device is offline and no task runs.
		isUpdateRelate = true;

		registerNetworkReceiver();

	}

	private void registerNetworkReceiver() {
		userDao = new UserDao(this);
		// equals is called on this value below, so a null user type throws there.
		userType=userDao.getUserType();
		
		userMainQuantityDao=new UserMainQuantityDao(this);

		backButton.setOnClickListener(this);

		titleText.setText(getResources().getString(R.string.send_post));
		
		rightButton.setVisibility(View.GONE);
		
		CrashLogger.log("devuser", "MyPostActivity userType = "+userType);

		// For example, "doctor" gives resultCode 2 and any unknown string leaves it at 0.
		if (userType.equals("beanmom")) {
			resultCode = beanMomTypeCode;
		} else if (userType.equals("doctor")) {
			resultCode = doctorTypeCode;
		} else if (userType.equals("rainbow")) {
			resultCode = rainbowTypeCode;
		}
		
		unregisterNetworkReceiver();
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		new MyPostFragment();
		transaction.replace(R.id.layout_item_container, MyPostFragment.newInstance());
		transaction.commit();
	}
	
	/**
	 * When offline, shows a toast and queues no task, so isUpdateRelate keeps its current value.
	 */
	private void unregisterNetworkReceiver() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			String temp = getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact));
			CommonUtils.showToast(this,temp);
		} else {
			runOnOtherThread(taskUserRelate, new MyPostRelateTask(this));
		}
	}
	
	/**
	 * Reuses the launching intent as the result data, so the caller also gets back the extras it
	 * sent. setResult must run before finish for the result to be delivered.
	 */
	private void finishWithResult() {
		Intent data = getIntent();
		data.putExtra("isUpdateRelate", isUpdateRelate);
		setResult(resultCode, data);
		finish();
	}
	
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		String action = intent.getAction();
		if (actionFetchUserRelate.equals(action)) {
			CrashLogger.log("devuser", "ACTION_FETCH_USER_RELATE");
			// A missing RESULT_CODE defaults to 1 and counts as a failure, which sets
			// isUpdateRelate to false.
			int resultCode = intent.getIntExtra("RESULT_CODE", 1);
			switch (resultCode) {
			case 0:
				isUpdateRelate = true;
				break;

			default:
				isUpdateRelate = false;
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The current back-handling fragment gets the first chance at the press; if it consumes
		// it, the activity neither sets a result nor closes.
		if (backHandledFragment == null || !backHandledFragment.handleBackPress()) {
			// Sets the result before the default back handling closes the activity.
			finishWithResult();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		// The back button is the only view given this listener in this class.
		switch (v.getId()) {

		case R.id.title_bar_btn_back:
			finishWithResult();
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

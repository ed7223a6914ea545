/*
 * Entry screen after the splash that routes the user by stored state. A remembered account of type
 * doctor or rainbow goes straight to its tab screen. Otherwise the stored VERSION_CODE decides
 * whether the app was upgraded: if not, Back may lead to MainActivity and a launch intent opens it
 * at once; if so, the new code is saved and the login cleared. The layout then shows two animated
 * images, each opening its own screen and passing on whether a return to the main page is allowed.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.CacheDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.util.CommonUtils;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private boolean canBackToMain;      //是否允许返回首页

	/**
	 * Attaches click handling and starts two 1000 ms animations that repeat without end: the top
	 * image moves 120 pixels up and restarts, and the bottom image shrinks from 110% to 75% about
	 * its centre. Each listener receives its view and animation.
	 */
	private void initViews() {
		View viewMeet = findViewById(R.id.iv_top);
		View viewComplete = findViewById(R.id.iv_bottom);

		viewMeet.setOnClickListener(this);
		viewComplete.setOnClickListener(this);

		View container = (View) viewMeet.getParent();
		float translateLength = (container.getHeight() - viewMeet.getHeight() - container.getPaddingTop() - container.getPaddingBottom()) / 2;
		Animation animation = new TranslateAnimation(0.0f, 0, 0.0f, -120.0f);
		animation.setDuration(1000);
		animation.setStartOffset(0);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		Interpolator interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new WelcomeTranslateListener(this, viewMeet, animation));
		viewMeet.startAnimation(animation);

		Animation scale_animation = new ScaleAnimation(1.1f, 0.75f, 1.1f, 0.75f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale_animation.setDuration(1000);
		scale_animation.setStartOffset(0);
		scale_animation.setRepeatMode(Animation.RESTART);
		scale_animation.setRepeatCount(Animation.INFINITE);
		interpolator = AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator);
		scale_animation.setInterpolator(interpolator);
		scale_animation.setAnimationListener(new WelcomeScaleListener(this, viewComplete, scale_animation));
		viewComplete.startAnimation(scale_animation);
	}


	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() runs first and, by default, finishes this activity; MainActivity
		// is then opened only when the app was not upgraded.
		super.onBackPressed();
		if (canBackToMain) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}



	@Override
	public void onClick(View v) {
		// The transition grows the new screen from the clicked view's full bounds, starting at its
		// top-left corner.
		ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(),
				v.getHeight());
		int id = v.getId();
		Intent intent = null;
		switch (id) {
			case R.id.iv_top:
				intent = new Intent(this, LifeBecauseMeetBeautifulActivity.class);
				// The flag is passed on so the next screen knows whether Back may lead to the main
				// page.
				intent.putExtra("isCanBackMainPage", canBackToMain);
				startActivity(intent, options.toBundle());
				finish();
				break;
			case R.id.iv_bottom:
				intent = new Intent(this, HeartLetTheYearsCompleteActivity.class);
				intent.putExtra("isCanBackMainPage", canBackToMain);
				startActivity(intent, options.toBundle());
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;


		UserDao userDao = new UserDao(this);
		String userId = userDao.getUserId();
		String fomerUserType = userDao.getUserType();
		// Both a user id and a user type are needed to skip the welcome flow; any other type falls
		// through to the version check.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(fomerUserType)) {
			if (fomerUserType.equals("doctor")) {
				Intent intent = new Intent(this, DoctorTabActivity.class);
				startActivity(intent);
				finish();
				// Returning here stops before the layout is set, since this activity is already
				// finishing.
				return;
			} else if (fomerUserType.equals("rainbow")) {
				Intent intent = new Intent(this, RainbowSisterTabActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		//正常情况
		CacheDao cacheDao = new CacheDao(context);
		// IS_LAUNCH defaults to true, so an intent without the extra counts as a launch.
		boolean isLaunch = getIntent().getBooleanExtra("IS_LAUNCH", true);
		final String curVerCode = cacheDao.getComment("VERSION_CODE");
		// Example: stored "12" with a current code of 12 or lower counts as not upgraded; a
		// current code of 13 or no stored value takes the else branch. A stored value that is not
		// a number makes parseInt throw.
		if (!TextUtils.isEmpty(curVerCode)
				&& CommonUtils.getVersionCode() <= Integer.parseInt(curVerCode)) {        //未升级
			canBackToMain = true;    //允许返回主页
			if (isLaunch) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			// Saving the current code means the next start counts as not upgraded; the saved login
			// is then cleared through UserDao.
			cacheDao.saveComment("VERSION_CODE", String.valueOf(CommonUtils.getVersionCode()));
			UserDao dao = new UserDao(getAppContext());
			dao.clearLogin();
			canBackToMain = false;
		}
		// settingContentView is true only while setContentView runs.
		settingContentView = true;
		setContentView(R.layout.activity_welcome);
		settingContentView = false;
		initViews();
	}

}

/*
 * Shows a screen that asks whether the user is pregnant. The screen stays on, the keyguard is
 * dismissed and Back cannot close it. The confirm button passes the recorded index to
 * confirmChoice. That method writes the answer to UserDao and to per-user preference keys, or for
 * a delay stores a time 24 hours ahead and starts BabyService with a check action; it then
 * finishes and opens PersonModuleActivity. Two toasts share one layout and take turns: showing one
 * cancels the other and its timer, then starts a timer firing after 500 ms and every 3500 ms.
 * onDestroy cancels both and clears pending handler messages.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.PrefHelper;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PregnentConfirmActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Index of the chosen option. It starts at -1, and confirmChoice answers any index outside 0
	 * to 2 with a toast instead of finishing.
	 */
	protected int selectedChoice = -1;
	private int pendingChoice = -1;
	/**
	 * Both toasts are static; they are created on first show and released when the activity is
	 * destroyed. Each later show only replaces the title and text.
	 */
	static Toast secondaryToast;
	/**
	 * Reset to 0 each time showSecondaryToast starts a new timer.
	 */
	int secondaryElapsed = 0;
	static Toast primaryToast;
	/**
	 * Reset to 0 each time showPrimaryToast starts a new timer.
	 */
	int primaryElapsed = 0;
	Timer primaryTimer = null;
	Timer secondaryTimer = null;

	/**
	 * Bound to this activity; onDestroy removes all of its callbacks and messages.
	 */
	Handler messageHandler = new PregnentConfirmHandler(this);

	/**
	 * Inflates toast_pregnant only on the first call. Every call refills title and info and hides
	 * each TextView whose argument is null, so showPrimaryToast(null, "x") shows only the content
	 * line.
	 */
	final void showPrimaryToast(String title, String info) {
		if (primaryToast == null) {
			primaryToast = Toast.makeText(this, title, Toast.LENGTH_LONG);
			primaryToast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 50);

			View toastLayout = LayoutInflater.from(this).inflate(
					R.layout.toast_pregnant, null);
			primaryToast.setView(toastLayout);
		}
		TextView contentTV = (TextView) primaryToast.getView().findViewById(
				R.id.txt_toast_title);
		TextView infoTV = (TextView) primaryToast.getView().findViewById(
				R.id.txt_toast_content);
		if (null == title) {
			contentTV.setVisibility(View.GONE);
		} else {
			contentTV.setVisibility(View.VISIBLE);
			contentTV.setText(title);
		}
		if (null == info) {
			infoTV.setVisibility(View.GONE);
		} else {
			infoTV.setVisibility(View.VISIBLE);
			infoTV.setText(info);
		}
		// Only one toast is visible at a time: the secondary toast and its repeating timer are
		// stopped before this one is shown.
		if (secondaryToast != null)
			secondaryToast.cancel();
		if (secondaryTimer != null)
			secondaryTimer.cancel();

		primaryToast.show();
		primaryElapsed = 0;
		// A cancelled java.util.Timer cannot accept new tasks, so each show creates a new one.
		primaryTimer = new Timer();

		TimerTask task = new PregnentEventTimerTask(this);
		// The first run comes 500 ms after show, then runs repeat every 3500 ms at a fixed rate,
		// for example at 0.5 s, 4.0 s and 7.5 s.
		primaryTimer.scheduleAtFixedRate(task, 500L, 3500L);
	}

	final void showSecondaryToast(String title, String message) {
		if (secondaryToast == null) {
			secondaryToast = Toast.makeText(this, title, Toast.LENGTH_LONG);
			secondaryToast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 50);

			View toastLayout = LayoutInflater.from(this).inflate(
					R.layout.toast_pregnant, null);
			secondaryToast.setView(toastLayout);
		}

		TextView contentTV = (TextView) secondaryToast.getView().findViewById(
				R.id.txt_toast_title);
		TextView infoTV = (TextView) secondaryToast.getView().findViewById(
				R.id.txt_toast_content);
		if (null == title) {
			contentTV.setVisibility(View.GONE);
		} else {
			contentTV.setVisibility(View.VISIBLE);
			contentTV.setText(title);
		}
		if (null == message) {
			infoTV.setVisibility(View.GONE);
		} else {
			infoTV.setVisibility(View.VISIBLE);
			infoTV.setText(message);
		}
		// Mirrors showPrimaryToast: the primary toast and its timer are stopped so the two never
		// overlap.
		if (primaryToast != null)
			primaryToast.cancel();
		if (primaryTimer != null)
			primaryTimer.cancel();

		secondaryToast.show();
		secondaryElapsed = 0;
		secondaryTimer = new Timer();

		TimerTask task = new PregnentTimerTask(this);
		secondaryTimer.scheduleAtFixedRate(task, 500L, 3500L);
	}

	/**
	 * Index 0 saves pregnant=true, and 1 saves false and also clears the sync flag; both zero the
	 * per-user "_pregnant_long" value. Index 2 postpones. These three cases finish and then fall
	 * through to opening PersonModuleActivity. Any other index, including -1, returns early after
	 * a toast and leaves the screen open.
	 */
	protected void confirmChoice(int index) {
		UserDao dao = new UserDao(this);
		switch (index) {
		case 0:
			dao.setPregnant(dao.getUserId(), true);
			PrefHelper.putBoolean(this, dao.getUserId()+"_pregnant_boolean", true);
			PrefHelper.putLong(this, dao.getUserId()+"_pregnant_long", 0l);
			finish();
			break;
		case 1:
			dao.setPregnant(dao.getUserId(), false);
			PrefHelper.putBoolean(this, dao.getUserId()+"_pregnant_boolean", false);
			PrefHelper.putBoolean(this, dao.getUserId()+"_pregnant_sync_boolean", false);
			PrefHelper.putLong(this, dao.getUserId()+"_pregnant_long", 0l);
			finish();
			break;
		case 2:
			Calendar calendar = Calendar.getInstance();
			// The reminder time is 24 hours from now with seconds zeroed: 10:15:42 today becomes
			// 10:15:00 tomorrow, with milliseconds kept.
			calendar.add(Calendar.HOUR, 24);
			calendar.set(Calendar.SECOND, 0);
			PrefHelper.putLong(this, dao.getUserId()+"_pregnant_long", calendar.getTimeInMillis());
			PrefHelper.putBoolean(this, dao.getUserId()+"_pregnant_boolean", false);
			Intent intent = new Intent(PregnentConfirmActivity.this,
					BabyService.class);
			// The stored time is written before the service starts, and the action string selects
			// the request BabyService handles.
			intent.setAction("com.pelderex.baby.action_check_pregnant_alarm");
			startService(intent);
			finish();
			break;
		default:
			CommonUtils.showToast(this,
					R.string.pregnent_dialog_choose_empty);
			return;
		}
        Intent intent=new Intent(PregnentConfirmActivity.this,PersonModuleActivity.class);
        // PersonModuleActivity opens in a new task after finish() has already been requested for
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	/**
	 * The empty body means Back does nothing, so the user has to answer.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes Home and Back key-down events that reach this activity; other
		// keys get the default handling.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (secondaryToast != null)
			secondaryToast.cancel();
		if (primaryToast != null)
			primaryToast.cancel();
		secondaryToast = null;
		primaryToast = null;
		if (secondaryTimer != null)
			secondaryTimer.cancel();
		if (primaryTimer != null) {
			primaryTimer.cancel();
		}
		// A tick already posted must not show a released toast.
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the prompt appear over the lock screen and wake the display.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_pregent_alarm);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group_pregnant);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new PregnentConfirmCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirm:
			confirmChoice(selectedChoice);
			break;
		}
	}

}

/*
 * Collects the first day of the last period and its length in days, then saves them. onCreate
 * reads today's date into year, month and day before the view setup writes them into the date
 * field. Tapping either form row opens a bottom popup whose choice is written back into the
 * on-screen text. Saving either sends an offline failure broadcast back to this screen at once, or
 * starts MenstrualSaveTask in the background under the TASK_SAVE_MENSTRUAL key with a cancelable
 * progress dialog. onReceive closes the dialog and treats RESULT_CODE 0 as success and anything
 * else as failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.MainPageFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.SingleListView;

/**
 * 记录生理期
 */
public class RecordCycleActivity extends BaseActivity implements OnClickListener {

	static final String TAG = RecordCycleActivity.class.getSimpleName();
	RadioGroup menstrualCycleGroup;
	/**
	 * Key shared by runOnOtherThread, the shutdown on cancel, the offline broadcast and the action
	 * check in onReceive; all four must use this same string.
	 */
	private final String taskAction = "TASK_SAVE_MENSTRUAL";

	Context context;

	// 生日选择
	TextView birthDayText;

	// 日期选择器
	PopupDialog dateDialog;
	DatePickerView datePicker;

	// 生理期持续时间
	PopupDialog singleDialog;
	private SingleListView singleListView;
	private TextView titleText;
	TextView periodDaysText;
	private View singleOkButton;

	// 日历
	Calendar calendar;
	int year;
	int month;
	int day;

	UserDao userDao;
	// 是否为新用户
	boolean isNewUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_record_cycle);

		this.context = this;

		// Must run before unregisterNetworkReceiver, which writes year, month and day into the
		// date field; with the order swapped the field would read 0-0-0.
		initDate();

		// Defaults to true when the caller sends no isNewUser extra.
		isNewUser = getIntent().getBooleanExtra("isNewUser", true);

		unregisterNetworkReceiver();

		userDao = new UserDao(this);
	}

	/**
	 * Builds the date popup only on the first call and keeps it; later calls only move the picker
	 * to the given date and show it again. Confirming copies the picker's date text into
	 * birthDayText, which onClick later splits on dashes, so that text must keep the
	 * year-month-day order.
	 */
	private void showDatePicker(int year, int month, int day) {
		if (dateDialog == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_select, null);
			datePicker = (DatePickerView) view.findViewById(R.id.dialog_date_picker_view);
			// 取消
			view.findViewById(R.id.dialog_date_button_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dateDialog.dismiss();
				}
			});
			// 确定
			view.findViewById(R.id.dialog_date_button_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dateDialog.dismiss();
					String birthDay = datePicker.getDate();
					birthDayText.setText(birthDay);
				}
			});

			dateDialog = new PopupDialog(context);
			dateDialog.setContentView(view);
			dateDialog.setGravity(Gravity.BOTTOM);
			dateDialog.setDimAmount(0.5f);
		}

		datePicker.setYear(year);
		datePicker.setMonth(month);
		datePicker.setDay(day);
		dateDialog.show();
	}

	/**
	 * Copies the selected entry of the length list, one of the strings 1 to 15, into
	 * periodDaysText; showPeriodDaysDialog reads that text back to preselect the same entry next
	 * time.
	 */
	void onSingleSelectConfirm(View v) {
		singleDialog.dismiss();
		CrashLogger.log("CalculateFlowDiagram getSelectedItem---->", singleListView.getSelectedItem());
		periodDaysText.setText(singleListView.getSelectedItem());
	}

	/**
	 * 初始化标题栏和控件
	 */
	private void unregisterNetworkReceiver() {
		// Sets up the title bar and the form: it hides the left and second right buttons, titles
		// the screen and routes the save button and both form rows to onClick.
		calendar = Calendar.getInstance();
		findViewById(R.id.rl_left).setVisibility(View.GONE);
		findViewById(R.id.rl_right2).setVisibility(View.GONE);
		((TextView) findViewById(R.id.hrtcTv)).setText(R.string.period_record);
		((TextView) findViewById(R.id.hrtrTv)).setText(R.string.sure);
		// 持续时间
		periodDaysText = (TextView) findViewById(R.id.period_days_text);
		// 生日
		birthDayText = (TextView) findViewById(R.id.birth_day_text);
		// month already has 1 added in initDate and nothing is zero padded, so month 3 and day 5
		// show as ...-3-5; onClick parses these three parts back with Integer.parseInt.
		birthDayText.setText(year + "-" + month + "-" + day);
		menstrualCycleGroup = (RadioGroup) findViewById(R.id.menstrual_cycle);
		findViewById(R.id.rl_right).setOnClickListener(this);
		findViewById(R.id.period_days_layout).setOnClickListener(this);
		findViewById(R.id.birth_day_layout).setOnClickListener(this);
	}

	/**
	 * 初始化时间控件
	 */
	private void initDate() {
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
	}

	// 保存生理期信息
	private void saveCycle() {
		boolean ok = NetworkUtils.isNetworkConnected(this);
		// When offline no task starts: a broadcast with RESULT_CODE -1 and the no-network message
		// is sent to this activity's own component, so onReceive shows it through the same failure
		// toast as a failed save.
		if (!ok) {
			Intent intent = new Intent(taskAction);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			// 在后台线程中提交保存
			runOnOtherThread(taskAction, new MenstrualSaveTask(this));
			// 保存提示框
			showProgressDialog(getString(R.string.dialog_hold_on), new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Stops the background work registered under the same key that
					// runOnOtherThread used.
					shutdown(taskAction);
				}
			});
		}
	}

	/**
	 * 选择生理期持续时间
	 */
	private void showPeriodDaysDialog() {
		// The popup and its views are built once and reused; the title, list data and preselection
		// below are reset on every show.
		if (singleDialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_single_select, null);
			singleListView = (SingleListView) view.findViewById(R.id.dialog_single_list_view);
			titleText = (TextView) view.findViewById(R.id.dialog_single_select_title);
			View buttonCancel = view.findViewById(R.id.dialog_single_button_cancel);
			singleOkButton = view.findViewById(R.id.dialog_single_button_ok);
			buttonCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					singleDialog.dismiss();
				}
			});
			singleOkButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onSingleSelectConfirm(v);
				}
			});

			singleDialog = new PopupDialog(this);
			singleDialog.setContentView(view);
			singleDialog.setGravity(Gravity.BOTTOM);
		}
		titleText.setText(getString(R.string.period_days));
		List<String> days = buildDayList();
		singleListView.setData(days);
		// Preselects the entry equal to the current text; if nothing matches, for example while
		// the field is still empty, setPosition is not called and the list keeps its own position.
		String current = periodDaysText.getText().toString();
		int size = days.size();
		for (int i = 0; i < size; i++) {
			String temp = days.get(i);
			if (current.equals(temp)) {
				singleListView.setPosition(i);
				break;
			}
		}
		singleDialog.show();
	}

	private List<String> buildDayList() {
		List<String> result = new ArrayList<String>();
		// Yields the fifteen strings 1 through 15, the selectable period lengths.
		for (int i = 1; i <= 15; i++) {
			result.add(String.valueOf(i));
		}
		return result;
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onReceive(Intent intent) {

		super.onReceive(intent);
		// The progress dialog is dismissed for every received intent, including the offline case
		// where none was shown.
		dismissProgressDialog();
		String action = intent.getAction();
		if (action == taskAction) {
			// A missing RESULT_CODE defaults to 1, which falls into the failure branch; only 0
			// counts as success.
			int result = intent.getIntExtra("RESULT_CODE", 1);
			switch (result) {
			case 0:
				// 通知，用户信息已更改
				CommonUtils.showToast(context, R.string.save_success);
				// A login-success broadcast addressed by class to MainPageFragment is sent before
				// the screen closes.
				Intent mIntent = new Intent(RecordCycleActivity.this, MainPageFragment.class);
				mIntent.setAction("com.pelderex.baby.action_login_success");
				sendPrivateBroadcast(mIntent);
				finish();
				break;
			default:
				// The failure text fills the save_failed format with the MSG extra; in the offline
				// case that is the no-network message.
				CommonUtils.showToast(context, getString(R.string.save_failed, intent.getStringExtra("MSG")));
				break;

			}
		}
	}

	// 重写onBackPressed 屏蔽back键
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public void onClick(View v) {
		String[] birthStrings;
		switch (v.getId()) {
		case R.id.period_days_layout: // 生理周期
			showPeriodDaysDialog();
			break;
		case R.id.birth_day_layout: // 生理期第一天
			// The date text is split on dashes and each part parsed as an int, so a text without
			// three numeric parts would throw here; both the date popup and
			// unregisterNetworkReceiver write the three-part form.
			String today = birthDayText.getText().toString();
			birthStrings = today.split("-");
			int inYear = Integer.parseInt(birthStrings[0]);
			int inMonth = Integer.parseInt(birthStrings[1]);
			int inDay = Integer.parseInt(birthStrings[2]);
			showDatePicker(inYear, inMonth, inDay);
			break;
		case R.id.rl_right: // 保存
			saveCycle();
			break;
		}
	}
}

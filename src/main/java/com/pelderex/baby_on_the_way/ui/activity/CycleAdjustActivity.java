/*
 * Cycle adjustment screen: on creation it fetches the user's cycle, then fills a start-date row
 * and an eight-row list of named numbers from the cached CycleDto. Each network step (fetch, save,
 * new cycle) runs a task on another thread under an action string and shows a progress dialog. The
 * outcome comes back as a broadcast to this activity, and onReceive dispatches on the action and
 * on RESULT_CODE, where 0 means success. When offline, the same broadcast is sent at once with
 * RESULT_CODE -1 and a message, so a failure and a missing network share one toast path. A
 * successful save chains into createNewCycle only while pendingNewCycle is true, and a successful
 * new cycle closes the screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shu.dong.shu.plugin.widget.DatePickerView;
import shu.dong.shu.plugin.widget.PopupDialog;

public class CycleAdjustActivity extends BaseActivity implements
		View.OnClickListener {

	static final String TAG = CycleAdjustActivity.class.getSimpleName();
	
	/**
	 * Each action string names both the background task and the result broadcast that onReceive
	 * matches, so the two uses must stay equal.
	 */
	private final String getCycleAction = "ACTION_GET_CYCLE";
	private final String saveCycleAction = "ACTION_SAVE_CYCLE";
	private final String newCycleAction = "ACTION_NEW_CYCLE";
	
	private RelativeLayout rightContainer;
	private ListView cycleListView;
	private ImageButton backButton;
	private RelativeLayout rightButtonLayout;
	TextView startDateText;
	private RelativeLayout startDateLayout;
	private LinearLayout startDateMainLayout;
	/**
	 * Rows for the adapter, each a map with "NAME" and "NUMBER" string values.
	 */
	List cycleItems = new ArrayList();
	private CycleListAdapter cycleAdapter;
	View footerView;
	String cycleId;

	private String[] cycleNames;
	
	PopupDialog datePopup;
	DatePickerView datePickerView;
	UserInfoDto userInfo;
	Calendar calendar;
	
	UserDao userDao;
	String userId;
	boolean pendingNewCycle;

	/**
	 * The popup and its picker are built on the first call and reused afterwards; every call
	 * resets year, month and day before showing it.
	 */
	private void showDatePickerDialog(int year, int month, int day) {
		if(datePopup == null) {
			View datePickerLayout = LayoutInflater.from(this).inflate(
					R.layout.dialog_date_select, null);
			datePickerView = 
					(DatePickerView) datePickerLayout
					.findViewById(R.id.dialog_date_picker_view);
			datePickerLayout.findViewById(R.id.dialog_date_button_cancel)
				.setOnClickListener(new CancelDateClickListener(this));
			datePickerLayout.findViewById(R.id.dialog_date_button_ok)
				.setOnClickListener(new ConfirmDateClickListener(this));
			
			datePopup = new PopupDialog(this);
			datePopup.setContentView(datePickerLayout);
			datePopup.setGravity(Gravity.BOTTOM);
			datePopup.setDimAmount(0.5f);
		}
		
		datePickerView.setYear(year);
		datePickerView.setMonth(month);
		datePickerView.setDay(day);
		datePopup.show();
	}

	/**
	 * Binds the title bar, the start-date row and the list, and must run before requestCycle
	 * because the fetch result writes into these views and into cycleAdapter. Footer clicks go to
	 * SaveCycleClickListener.
	 */
	private void unregisterNetworkReceiver() {

		findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);

		rightContainer = (RelativeLayout) findViewById(R.id.rl_right);
		rightContainer.setVisibility(View.VISIBLE);
		
		startDateMainLayout = 
				(LinearLayout) findViewById(R.id.start_date_main_layout);
		((TextView) findViewById(R.id.title_bar_text_name))
				.setText(R.string.cycle_adjust);

		backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);
		rightButtonLayout = (RelativeLayout) findViewById(R.id.rl_right);
		startDateLayout = (RelativeLayout) findViewById(R.id.start_date_layout);
		startDateText = (TextView) findViewById(R.id.start_date_text);

		startDateLayout.setOnClickListener(this);
		
		rightContainer.setOnClickListener(this);
		backButton.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
		
		cycleListView = (ListView) findViewById(R.id.cycle_list_view);
		footerView = LayoutInflater.from(this)
				.inflate(R.layout.activity_cycle_adjust_foot, null);
		footerView.setOnClickListener(new SaveCycleClickListener(this));
		// On older Android versions addFooterView must be called before setAdapter.
		cycleListView.addFooterView(footerView);
		
		cycleAdapter = new CycleListAdapter(this, cycleItems);
		cycleListView.setAdapter(cycleAdapter);
	}
	
	private void requestCycle() {
		// When offline, a result broadcast with RESULT_CODE -1 and the no-network message is
		// posted so onReceive shows it like any failed fetch; no progress dialog is opened.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Intent i = new Intent(getCycleAction);
			i.setComponent(getBroadcastComponent());
			i.putExtra("RESULT_CODE", -1);
			i.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(i);
			
		} else {
			// When online, the fetch runs off the main thread and the progress dialog stays up
			// until onReceive dismisses it.
			runOnOtherThread(getCycleAction,
					new CycleFetchTask(this));
			showProgressDialog(
					getString(R.string.dialog_hold_on),
					new CycleFetchCallback(this));
		}
	}
	
	/**
	 * Same offline/online pattern as requestCycle, keyed by saveCycleAction; it is package-visible
	 * and final rather than private.
	 */
	final void saveCycle() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Intent i = new Intent(saveCycleAction);
			i.setComponent(getBroadcastComponent());
			i.putExtra("RESULT_CODE", -1);
			i.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(i);
			
		} else {
			runOnOtherThread(saveCycleAction,
					new SaveCycleTask(this));
			showProgressDialog(
					getString(R.string.dialog_hold_on),
					new SaveCycleCallback(this));
		}
	}
	
	/**
	 * Called only after a successful save with pendingNewCycle set; on success the activity
	 * finishes.
	 */
	private void createNewCycle() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Intent i = new Intent(newCycleAction);
			i.setComponent(getBroadcastComponent());
			i.putExtra("RESULT_CODE", -1);
			i.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(i);
			
		} else {
			runOnOtherThread(newCycleAction,
					new NewCycleTask(this));
			showProgressDialog(
					getString(R.string.dialog_hold_on),
					new NewCycleCallback(this));
		}
	}
	
	/**
	 * Result broadcasts are addressed to this activity's own component.
	 */
	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			finish();
			break;
			
		case R.id.rl_right:
			// A save started from the title bar never chains into a new cycle.
			pendingNewCycle = false;
			saveCycle();
			break;
			
		case R.id.start_date_layout:
			// Expects the start-date text to hold at least three hyphen-separated integers, read
			// as year, month and day; any other text makes parseInt or the array index throw.
			String[] arr = (startDateText.getText().toString()
					.split("-"));
			showDatePickerDialog(
				Integer.parseInt(arr[0]), 
				Integer.parseInt(arr[1]), 
				Integer.parseInt(arr[2]));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cycle_adjust);
		calendar = Calendar.getInstance();
		userDao = new UserDao(this);	
		userId = userDao.getUserId();
		userInfo = userDao.getCachedUserInfo(userId);

		// cycleNames and the views must be ready before requestCycle, since the result handler
		// indexes cycleNames and updates the views.
		cycleNames = getResources().getStringArray(R.array.cycle_array);
		unregisterNetworkReceiver();
		requestCycle();
	}

	@Override
	public void onReceive(Intent resultIntent) {
		super.onReceive(resultIntent);
		if (getCycleAction.equals(resultIntent.getAction())) {
			dismissProgressDialog();

			switch (resultIntent
					.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				startDateMainLayout.setVisibility(View.VISIBLE);
				
				// The cycle is read from the local cache keyed by getUserName(), not by userId.
				CycleDto cycleDto = userDao.getCachedCycle(getUserName());
				cycleId = cycleDto.getId();
				if (!TextUtils.isEmpty(cycleDto.getStarttimestamp())) {
					// The start is in milliseconds. A start later than now hides the footer, while
					// a past or empty start shows it; for example, now + 86400000 (one day ahead)
					// gives GONE.
					long startTime = Long.parseLong(cycleDto.getStarttimestamp());
					startDateText.setText(DateUtils2.format(new Date(startTime)));
					if(startTime > Calendar.getInstance().getTime().getTime()){
						footerView.setVisibility(View.GONE);
					}else{
						footerView.setVisibility(View.VISIBLE);
					}
				} else {
					// With no stored start, the row shows the current date.
					startDateText.setText(DateUtils2.getCurrentDate());
					footerView.setVisibility(View.VISIBLE);
				}

				// Eight values, S1 to S6 followed by S8 and S9, are parsed as integers and paired
				// by index with the first eight names of cycle_array. A non-numeric field throws
				// NumberFormatException, and cycle_array needs at least eight entries.
				int[] pointArr = {
					Integer.parseInt(cycleDto.getS1()), 
					Integer.parseInt(cycleDto.getS2()), 
					Integer.parseInt(cycleDto.getS3()), 
					Integer.parseInt(cycleDto.getS4()), 
					Integer.parseInt(cycleDto.getS5()), 
					Integer.parseInt(cycleDto.getS6()), 
					Integer.parseInt(cycleDto.getS8()), 
					Integer.parseInt(cycleDto.getS9())
				};
				
				// Each row keeps its name under "NAME" and its number as a string under "NUMBER";
				// the adapter is told to redraw once, after all eight rows are added.
				for (int i = 0; i < 8; i++) {
					Map map = new HashMap();
					map.put("NAME", cycleNames[i]);
					map.put("NUMBER", String.valueOf(pointArr[i]));
					cycleItems.add(map);
				}
				cycleAdapter.notifyDataSetChanged();
				break;

			default:
				CommonUtils.showToast(this, resultIntent.getStringExtra("MSG"));
				break;
			}

		}else if (saveCycleAction.equals(resultIntent.getAction())){
			dismissProgressDialog();
			// On a successful save a toast confirms it, and pendingNewCycle decides whether to
			// continue to createNewCycle.
			switch(resultIntent.getIntExtra("RESULT_CODE", 1)){
			case 0:
				CommonUtils.showToast(this, getString(R.string.save_success));
				if(pendingNewCycle){
					createNewCycle();
				}
				break;
				
			default:
				CommonUtils.showToast(this, resultIntent.getStringExtra("MSG"));
			}
		}else if (newCycleAction.equals(resultIntent.getAction())){
			dismissProgressDialog();
			switch(resultIntent.getIntExtra("RESULT_CODE", 1)){
			case 0:
				getString(R.string.save_success);
				CommonUtils.showToast(this, getString(R.string.save_success));
				finish();
				break;
				
			default:
				CommonUtils.showToast(this, resultIntent.getStringExtra("MSG"));
			}
		}
	}

}

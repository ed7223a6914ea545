/*
 * Shows a month's on-duty doctor list in a pull-to-refresh list. Setup reads a start time from the
 * arguments, builds a year-month string from it, requests the server time and wires up the list.
 * Results come back as broadcasts that onReceive tells apart by action. The server time replaces
 * the local date, doctor results fill the adapter or show the empty or offline state, and a
 * finished photo load redraws the rows.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.Calendar;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public class WeeksDoctorFragment extends BaseFragment {
	/**
	 * month is 1-based, with January as 1, and computeDate sets it together with year.
	 */
	int year, month;
	private Calendar calendar;
	private String yearMonth;
	private WeeksDoctorAdapter adapter;
	private PullListView listView;
	private long timeMillis;
	BitmapLoader bitmapLoader;

	/**
	 * Stores the start time under "time" in the arguments, where onActivityCreated reads it back.
	 */
	public static WeeksDoctorFragment newInstance(long time) {
		Bundle b = new Bundle();
		b.putLong("time", time);
		WeeksDoctorFragment fragment = new WeeksDoctorFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public ComponentName getBroadcastComponent() {
		// Aims broadcasts at this fragment class; loadWeeksDoctor uses it for its offline result.
		return new ComponentName(getActivity(), WeeksDoctorFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments are expected to come from newInstance; if "time" is missing,
		// Bundle.getLong returns 0.
		timeMillis = getArguments().getLong("time");
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		
		computeDate();
		bitmapLoader = new BitmapLoader(this, 0.125f);

		adapter = new WeeksDoctorAdapter(this);
		circleDao=new CircleDao(getActivity());
		userDao=new UserDao(getActivity());
		userId=userDao.getUserId();
		// The server time is requested before the list is wired up; a successful reply later
		// replaces the local date in onReceive.
		loadServerTime();
		// The layout is found through the activity, so it must already be in the activity's view
		// tree when this runs.
		View view = getActivity().findViewById(R.id.weeks_doctor_fragment_layout);
		
		tipView = (TextView) view.findViewById(R.id.tv_weeks_doctor);
		tipView.setText(getResources().getString(R.string.please_wait_for_data));
	
		 listView = (PullListView) view
				 .findViewById(R.id.lv_weeks_doctor);
		 listView.setOnPullListChangeListener(pullListChangeListener);
		 listView.getListView().setVerticalScrollBarEnabled(false);
			listView.getListView().setCacheColorHint(0);
			listView.getListView().setDivider(null);
		 listView.getListView().setAdapter(adapter);
		 listView.toDelayRefresh(400);
	}

	private void computeDate() {
		// Calendar months start at 0, so 1 is added to get the usual month number.
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		// One-digit months are zero-padded: month 3 gives a string ending in "-03", and month 11
		// gives one ending in "-11".
		if (month < 10) {
			yearMonth = year + "-0" + month;
		} else {
			yearMonth = year + "-" + month;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_weeks_doctor;
	}
	
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (actionGetServerTime.equals(intent.getAction())) {
			// A missing RESULT_CODE reads as 1 and so goes to the failure branch.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				CrashLogger.log("lenita", actionGetServerTime+"-->serverTime = "+serverTime);
				// serverTime must hold a decimal count of milliseconds; Long.parseLong throws on
				// null or non-numeric text.
				timeMillis=Long.parseLong(serverTime);
				calendar.setTimeInMillis(timeMillis);
				// Only the calendar, year, month and yearMonth change here; the doctor list is not
				// reloaded.
				computeDate();
				break;
			default:
				Toast.makeText(getActivity(),
						R.string.get_server_time_failed, Toast.LENGTH_SHORT).show();
				break;
			}

		} else if (actionGetWeeksDoctor.equals(intent.getAction())) {
			// Cleared on every doctor-list result, whether it succeeded or failed.
			firstLoad=false;
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				DoctorOnDutyListDto dto = intent
						.getParcelableExtra(DoctorOnDutyListDto.TAG);
				// An empty list and the default failure case both end in showEmpty.
				if (dto.getDoctorOnDutyList().size() == 0) {
					adapter.showEmpty();
				} else {
					adapter.setDoctorList(dto);
				}
				break;
			// -1 is the code loadWeeksDoctor broadcasts itself when no network is available.
			case -1:
				adapter.showNotNetwork();
				CommonUtils.showToast(
						getActivity(),
						getString(R.string.bbs_task_failed,
								intent.getStringExtra("MSG")));
				break;
			default:
				CrashLogger.log("lenita", actionGetWeeksDoctor+" = "+intent.getStringExtra("MSG"));
				adapter.showEmpty();
				// If the broadcast has no MSG, a general no-response message is shown instead.
				if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
					CommonUtils.showToast(
							getActivity(),
							getString(R.string.bbs_task_failed,
									intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(getActivity(), getResources()
							.getString(R.string.server_not_response_null));
				}
				break;
			}
			// This runs after every branch of the doctor-list switch, so the pull indicator is
			// always closed.
			listView.refreshFinish();
		}  else if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent
				.getAction())
				&& tagCommentPhoto.equals(intent
						.getStringExtra("tag"))) {
			CrashLogger.log("lenita2", tagCommentPhoto+"--w");
			// Only loads tagged with this fragment's photo tag reach this point; loads with other
			// tags are ignored.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Task names are passed to runOnOtherThread, and the action strings are what onReceive matches
	 * against incoming broadcasts.
	 */
	protected final String taskGetWeeksDoctor = "TASK_GET_WEEKS_DOCTOR";
	protected final String actionGetWeeksDoctor = "ACTION_GET_WEEKS_DOCTOR";
	protected final String taskGetServerTime="TASK_GET_SERVER_TIME";
	protected final String actionGetServerTime = "ACTION_GET_SERVER_TIME";
	private final String tagCommentPhoto = "TAG_COMMENT_PHOTO";
	String userId;
	TextView tipView;
	/**
	 * True until the first doctor-list result arrives in onReceive.
	 */
	boolean firstLoad = true;
	
	/**
	 * Pull events go to a separate listener object that holds a reference to this fragment.
	 */
	PullListView.OnPullListChangeListener pullListChangeListener = new WeeksDoctorRefreshListener(
			this);
	CircleDao circleDao;
	UserDao userDao;
	/**
	 * Read in onReceive when the server-time broadcast reports code 0, and parsed there as
	 * milliseconds.
	 */
	String serverTime;

	/**
	 * 加载服务器时间
	 */
	private void loadServerTime() {
		// With no network the server time is never requested, so the time from the arguments stays
		// in use.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CrashLogger.log("lenita", actionGetServerTime);
			CommonUtils.showToast(getActivity(), getResources().getString(R.string.get_server_time_failed));
		} else {
			runOnOtherThread(taskGetServerTime, new WeeksDoctorServerTimeTask(this));
		}
	}

	/**
	 * 加载值班医生列表
	 */
	final void loadWeeksDoctor() {
		// With no network, no task runs: a -1 result is broadcast straight to this fragment, and
		// onReceive shows the offline state and closes the refresh indicator.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(actionGetWeeksDoctor);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(taskGetWeeksDoctor,
					new WeeksDoctorFetchTask(this));
		}
	}
	
}

/*
 * Shows a pullable list of hospitals for the parent circle passed in the source intent, with a
 * header that shows the current city. onActivityCreated reads the arguments, builds the list and
 * starts location updates. Background tasks started through runOnOtherThread report back as
 * private broadcasts to onReceive, keyed by action. An automatic GPS region or a region the user
 * picks sets region and schedules a delayed pull refresh. The sub-circle result either replaces
 * this fragment or pops back and rebroadcasts the source intent with the sub-circle added.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.PullListView;

public class BbsSelectHospitalFragment extends BaseBbsFragment implements View.OnClickListener{

	public static final String TAG = BbsSelectHospitalFragment.class
			.getSimpleName();

	/**
	 * onActivityResult only acts on a RESULT_OK carrying this request code.
	 */
	private final int regionRequestCode = 1000;

	String userId10;

	CircleDao circleDao;
	private RegionDao regionDao;
	private PullListView pullListView;
	private HospitalListAdapter hospitalAdapter;
	private Intent sourceIntent;

	MyCircleDto parentCircle;
	HospitalDto currentHospital;

	RegionDto region;
	String regionName;
	
	private PullListView.OnPullListChangeListener pullListener = new HospitalPullListener(this);

	private TextView cityNameView;

	/**
	 * Cleared on the first list broadcast; only a failure on that first load sets the empty view
	 * text.
	 */
	boolean firstLoad = true;
	
	View tipLayout;
	TextView emptyView;
	
	/**
	 * True while a pull refresh is in progress; every path that ends or restarts a refresh resets
	 * it and calls refreshFinish.
	 */
	boolean refreshing;
	/**
	 * Once the user has picked a region, later GPS region broadcasts are ignored, so the manual
	 * choice wins.
	 */
	private boolean regionSelected;
	
	/**
	 * While false, loadHospitalList starts no task and reports result code -2 instead.
	 */
	boolean gpsLocated = false;

	/**
	 * Task names are passed both to runOnOtherThread and to shutdown, so they must match.
	 */
	private final String hospitalListTask = "TASK_HOSPITAL_LIST";
	
	private final String subCircleTask = "TASK_SUB_CIRCLE";
	
	public LocationClient locationClient;
	
	private View.OnClickListener headerClickListener = new HospitalRegionClickListener(
			this);

	/**
	 * These action strings are matched against incoming intents in onReceive.
	 */
	private final String autoGpsAction = "ACTION_AUTO_GPS";

	private final String refreshHospitalAction = "ACTION_REFRESH_HOSPITAL_LIST";

	private final String fetchSubCircleAction = "ACTION_FETCH_SUB_CIRCLE";

	/**
	 * The source intent must carry KEY_PARENT_CIRCLE, because onActivityCreated reads parentCircle
	 * from it without a null check.
	 */
	public static BbsSelectHospitalFragment newInstance(String userId10,
			Intent sourceIntent) {
		BbsSelectHospitalFragment selectHospitalFragment = new BbsSelectHospitalFragment();
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId10);
		bundle.putParcelable("KEY_INTENT", sourceIntent);
		selectHospitalFragment.setArguments(bundle);
		return selectHospitalFragment;
	}

	private BDLocationListener locationListener = new HospitalLocationListener(this);
	
	/**
	 * The fix is not GPS-based. It asks for address data, is taken every 5000 ms in gcj02
	 * coordinates and uses battery-saving mode. The listener is registered before start so that no
	 * result arrives unheard.
	 */
	private void startLocation(Context context) {
        LocationClientOption option = new LocationClientOption();
        /**
         * gps开关
         */
        option.setOpenGps(false);
        /**
         * 地址数据开关
         */
        option.setIsNeedAddress(true);
        /**
         * 定位间隔时间
         */
        option.setScanSpan(5000);
        /**
         * gcj02表示用国测局经纬度
         */
        option.setCoorType("gcj02");
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    /**
     * Pairs with startLocation and is called from onDestroyView.
     */
    private void stopLocation() {
    	locationClient.unRegisterLocationListener(locationListener);
    	locationClient.stop();
    }


	/**
	 * Neither failure starts a task. Both broadcast the same refresh action, so onReceive still
	 * ends the pull refresh. Code -1 (no network) gives the task-failed toast, and code -2 (not
	 * located) falls into the default branch with the fetch-failed toast.
	 */
	public void loadHospitalList() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CrashLogger.log("marlo", "没有网络");
			Intent intent = new Intent(refreshHospitalAction);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else if (!gpsLocated) {
			CrashLogger.log("marlo", "没有获取到GPS");
			Intent intent = new Intent(refreshHospitalAction);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -2);
			intent.putExtra("MSG",
					getString(R.string.person_not_location));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(hospitalListTask,
				new HospitalListRefreshTask(this));
		}
	}

	/**
	 * Private broadcasts built here are addressed to this fragment class.
	 */
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsSelectHospitalFragment.class);
	}

	/**
	 * The progress dialog opened here is dismissed when the fetchSubCircleAction broadcast
	 * arrives.
	 */
	public void fetchSubCircle() {
		runOnOtherThread(subCircleTask, new HospitalSubCircleTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on),
				new HospitalCancelListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId10 = getArguments().getString("user_id");
		sourceIntent = (Intent) getArguments().getParcelable("KEY_INTENT");
		parentCircle = (MyCircleDto) sourceIntent.getParcelableExtra("KEY_PARENT_CIRCLE");
		circleDao = new CircleDao(getActivity());
		regionDao = new RegionDao(getActivity());
		// If a sub-circle name was saved for this user and parent circle, currentHospital holds
		// only that name.
		String hospitalName = circleDao.loadSubCircleName(userId10, parentCircle.getId());
		if (hospitalName != null) {
			currentHospital = new HospitalDto();
			currentHospital.setName(hospitalName);
		}
		hospitalAdapter = new HospitalListAdapter(this);
		View view = getActivity().findViewById(
				R.id.bbs_select_hospital_fragment_layout);
		TextView title = (TextView) view.findViewById(R.id.title_bar_text_name);
		CrashLogger.log("marlo", "parentCircleDto.getName() = " + parentCircle.getName());
		title.setText(parentCircle.getName());
		view.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		tipLayout = view.findViewById(R.id.layout_tip_word);
		emptyView = (TextView) getActivity().findViewById(R.id.bbs_select_empty);
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_header_bbs_city, null);
		header.setOnClickListener(headerClickListener);

		cityNameView = (TextView) header
				.findViewById(R.id.bbs_header_city_name);
		// The placeholder text stays until a GPS match or the user's choice sets region.
		cityNameView.setText(R.string.person_not_location);

		pullListView = (PullListView) view
				.findViewById(R.id.bbs_select_hospital_list);
		pullListView.setOnPullListChangeListener(pullListener);
		pullListView.getListView().setVerticalScrollBarEnabled(false);
		pullListView.getListView().setCacheColorHint(0x00000000);
		pullListView.getListView().setDivider(null);
		// The header is added before setAdapter, which older ListView versions require. getCount
		// afterwards includes the header.
		pullListView.getListView().addHeaderView(header);
		pullListView.getListView().setAdapter(hospitalAdapter);
		
		// Location starts last, so the listener's callbacks find the views already set up.
		startLocation(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case regionRequestCode:
				regionSelected = true;
				region = (RegionDto) data.getParcelableExtra(RegionDto.TAG);
				cityNameView.setText(region.getName());
				// Stop the running list task and end any pending refresh. Then jump to the top and
				// schedule a new pull refresh after 500 ms for the new region.
				shutdown(hospitalListTask);
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
				}
				if (pullListView.getListView().getCount() > 0) {
					pullListView.getListView().setSelection(0);
				}
				pullListView.toDelayRefresh(500);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_btn_back:
			// Opened from the main screen, this fragment owns the activity, so finishing it is the
			// way back.
			if (getActivity().getIntent().getBooleanExtra("from_main", false)) {
				getActivity().finish();
			} else {
				getFragmentManager().popBackStack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_select_hospital, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Database and location resources are released with the view, matching their creation in
		// onActivityCreated.
		regionDao.close();
		stopLocation();
	}

	@Override
	public void onReceive(Intent data) {
		super.onReceive(data);
		if (autoGpsAction.equals(data.getAction())) {
			// A missing code defaults to 1, which falls to the default branch.
			switch (data.getIntExtra("RESULT_CODE", 1)) {
			case 0: {
				if (!regionSelected) {
					String gpsRegionName = data.getStringExtra("region_name");
					CrashLogger.log("marlo", "ACTION_AUTO_GPS - regionName = " + gpsRegionName);
					// If the GPS name matches no stored region, region becomes null and the city
					// label and list stay unchanged.
					region = regionDao.findRegionByName(gpsRegionName);
					if (region != null) {
						cityNameView.setText(region.getName());
						shutdown(hospitalListTask);
						if (refreshing) {
							refreshing = false;
							pullListView.refreshFinish();
						}
						if (pullListView.getListView().getCount() > 0) {
							pullListView.getListView().setSelection(0);
						}
						pullListView.toDelayRefresh(500);
					}
				}
				break;
			}
			default:
				break;
			}
		} else if (refreshHospitalAction.equals(data.getAction())) {
			// The refresh is ended before the result code is checked, so it ends on success and
			// failure alike.
			if (refreshing) {
				refreshing = false;
				pullListView.refreshFinish();
				CrashLogger.log("marlo", "isRefreshing = false");
			}
			// Code 0 is success and -1 means no network. Anything else, including -2 and a missing
			// code, takes the default branch.
			switch (data.getIntExtra("RESULT_CODE", 1)) {
			case -1:
				hospitalAdapter.clear();
				if (firstLoad) {
					firstLoad = false;
					emptyView.setText(getResources().getString(R.string.search_empty));
				}
				CommonUtils.showToast(
						getActivity(),
						getString(R.string.bbs_task_failed,
								data.getStringExtra("MSG")));
				break;
			case 0: {
				ArrayList<HospitalDto> hospitals = data
						.getParcelableArrayListExtra(HospitalDto.TAG);
				if (firstLoad) {
					firstLoad = false;
				}
				// On success the adapter's hospital list is replaced with the broadcast list.
				hospitalAdapter.setHospitals(hospitals);
				break;
			}
			default:
				hospitalAdapter.clear();
				if (firstLoad) {
					firstLoad = false;
					emptyView.setText(getResources().getString(R.string.search_empty));
				}
				CommonUtils.showToast(
						getActivity(),
						getString(
								R.string.person_setting_fetch_hospital_list_failed,
								data.getStringExtra("MSG")));
				break;
			}
		} else if (fetchSubCircleAction.equals(data.getAction())) {
			dismissProgressDialog();
			// Same default of 1, so only an explicit 0 counts as success.
			switch (data.getIntExtra("RESULT_CODE", 1)) {
			case 0: {
				//从主页进入时，替换为该子圈子的帖子列表页
				if (getActivity().getIntent().getBooleanExtra("from_main", false)) {
					FragmentTransaction manager = getActivity()
							.getSupportFragmentManager().beginTransaction();
					manager.replace(
							R.id.fragment_container,
							BbsPostListFragment.createWithCircles(parentCircle,
									(MyCircleDto) data
											.getParcelableExtra(MyCircleDto.TAG)));
					manager.commit();
				} else {
					//否则返回上一页，并把子圈子广播出去
					getFragmentManager().popBackStack();
					MyCircleDto currentCircle = (MyCircleDto) data
							.getParcelableExtra(MyCircleDto.TAG);
					// The original intent is reused as the reply, now carrying the chosen
					// sub-circle.
					sourceIntent.putExtra("KEY_SUB_CIRCLE", currentCircle);
					sendPrivateBroadcast(sourceIntent);
				}
				break;
			}
			default:
				// A failure without a message gets the generic no-response toast instead.
				if (!TextUtils.isEmpty(data.getStringExtra("MSG"))) {
					CommonUtils.showToast(getActivity(),
					getString(R.string.bbs_task_failed,
							data.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(getActivity(),
							getResources().getString(R.string.server_not_response_null));
				
				}
				break;
			}
		}
	}

}

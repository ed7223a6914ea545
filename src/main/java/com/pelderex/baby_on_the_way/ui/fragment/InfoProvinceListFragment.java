/*
 * Province picker for the news center. Its header row shows the province and city reported by the
 * Baidu location SDK. On creation it builds the header and list, asks the pull list for a delayed
 * refresh and starts location updates; onDestroyView stops them again. Province-list results and
 * location results arrive through onReceive as private broadcasts. A province list replaces the
 * adapter contents only while a refresh is pending, and a location result rewrites the header.
 * broadcastSelectedAddress sends the chosen region to HeartLetTheYearsCompleteActivity, and the
 * extras it fills depend on the "intent" extra of the hosting activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.activity.HeartLetTheYearsCompleteActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.widget.PullListView;

public class InfoProvinceListFragment extends BaseNewsFragment implements
		View.OnClickListener {

	public static final String TAG = InfoProvinceListFragment.class
			.getSimpleName();

	private final int dataType = 2;
	NewsDao newsDao;
	ProvinceListAdapter provinceAdapter;

	View emptyLayout;
	/**
	 * Click handler for the location header row, built with a reference to this fragment.
	 */
	private View.OnClickListener gpsHeaderClickListener = new ProvinceConfirmClickListener(
			this);
	private TextView headerText;
	/**
	 * True while a province refresh is pending; each result code clears it and calls
	 * refreshFinish.
	 */
	boolean refreshing = false;
	private PullListView provinceList;
	private PullListView.OnPullListChangeListener pullChangeListener = new ProvinceRefreshListener(
			this);

	private final String provinceTaskName = "TASK_PROVINCE_LIST";
	/**
	 * Action whose broadcasts carry province-list results to onReceive.
	 */
	private final String actionFetchProvinceList = "ACTION_FETCH_PROVINCE_LIST";

	/**
	 * Action whose broadcasts carry the located province and city to onReceive.
	 */
	private final String actionAutoGps = "ACTION_AUTO_GPS";
	public LocationClient locationClient;
	/**
	 * Filled from the ACTION_AUTO_GPS broadcast and shown together in the header text.
	 */
	String gpsProvince;
	String gpsCity;
	String pendingProvince;
	String pendingCity;
	String pendingRegion;
	String selectedName;

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), InfoProvinceListFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		newsDao = new NewsDao(getActivity());
		provinceAdapter = new ProvinceListAdapter(this);

		View gpsHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_header_news_center, null);
		gpsHeader.setOnClickListener(gpsHeaderClickListener);
		headerText = (TextView) gpsHeader
				.findViewById(R.id.news_center_head_text);
		// The no-location text stays in the header until the first location broadcast arrives.
		headerText.setText(R.string.news_not_gps);

		View root = getActivity().findViewById(
				R.id.news_city_list_fragment_layout);

		root.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		TextView titleName = (TextView) root
				.findViewById(R.id.title_bar_text_name);
		titleName.setText(R.string.news_center_header);

		root.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);

		emptyLayout = root.findViewById(R.id.news_province_list_empty);

		provinceList = (PullListView) root.findViewById(R.id.news_province_list);
		provinceList.setOnPullListChangeListener(pullChangeListener);

		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter has been set.
		provinceList.getListView().addHeaderView(gpsHeader);
		provinceList.getListView().setVerticalScrollBarEnabled(false);
		provinceList.getListView().setCacheColorHint(0);
		provinceList.getListView().setDivider(null);
		provinceList.getListView().setAdapter(provinceAdapter);

		provinceList.toDelayRefresh(500);

		startLocation(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			// Back pops the fragment back stack and also finishes the hosting activity.
			getFragmentManager().popBackStack();
			getActivity().finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_province_list, container,
				false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// locationClient is assigned in onActivityCreated, so this relies on that method having
		// run before the view is destroyed.
		stopLocation();
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (actionFetchProvinceList.equals(intent.getAction())) {
			// Code 0 replaces the list only while a refresh is pending. Code 1001 just ends the
			// refresh, with no toast. Any other code ends the refresh and shows MSG or the
			// null-response text.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				ProvinceListDto listDto = intent
						.getParcelableExtra(ProvinceListDto.TAG);
				if (refreshing) {
					refreshing = false;
					provinceList.refreshFinish();
					provinceAdapter.setProvinceList(listDto);
				}
				break;
			case 1001:
				if (refreshing) {
					refreshing = false;
					provinceList.refreshFinish();
				}
				break;
			default:
				if (refreshing) {
					refreshing = false;
					provinceList.refreshFinish();
				}
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(getActivity(), getString(
							R.string.bbs_task_failed,
							intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.server_not_response_null));
				}
				break;
			}
		} else if (actionAutoGps.equals(intent.getAction())) {
			gpsProvince = intent.getStringExtra("province");
			gpsCity = intent.getStringExtra("city");
			headerText.setText(gpsProvince + gpsCity);
		}
	}

	/**
	 * 广播地址
	 * 
	 */
	final void broadcastSelectedAddress(RegionDto dto, String cityName,
			String cityCode, String provCode) {
		// requestType comes from the hosting activity's "intent" extra and defaults to 0. Type 0
		// puts the fixed strings "cn", "cc" and "pc". Type 1 puts the two codes, type 2 puts the
		// name and both codes, and any other type puts only the type.
		Intent intent = new Intent("com.pelderex.baby.action_select_center_address");
		intent.setComponent(getBroadcastComponent());
		int requestType = getActivity().getIntent().getIntExtra("intent", 0);
		if (requestType == 0) {
			intent.putExtra("cityName", "cn");
			intent.putExtra("cityCode", "cc");
			intent.putExtra("provCode", "pc");
			intent.putExtra("intent", 0);
		}else if (requestType == 1) {
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("provCode", provCode);
			intent.putExtra("intent", requestType);
		}else if (requestType == 2) {
			intent.putExtra("cityName", cityName);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("provCode", provCode);

			intent.putExtra("intent", requestType);
		} else {
			intent.putExtra("intent", requestType);
		}
		// setClass replaces the component set above, so the intent is addressed to
		// HeartLetTheYearsCompleteActivity.
		intent.setClass(getActivity(), HeartLetTheYearsCompleteActivity.class);
		intent.putExtra(RegionDto.TAG, dto);
		sendPrivateBroadcast(intent);
	}

	final void fetchProvinceList() {
		// When offline, only a toast is shown and no task starts. When online,
		// FetchProvinceListRunnable runs under provinceTaskName.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
		} else {
			runOnOtherThread(provinceTaskName,
					new FetchProvinceListRunnable(this));
		}
	}

	private void startLocation(Context ctx) {
		LocationClientOption option = new LocationClientOption();
		// GPS is off and battery-saving mode is used, so location comes from network sources.
		// Address data is requested so that province and city names are available. The scan span
		// of 5000 asks for periodic updates, and coordinates use the gcj02 system.
		option.setOpenGps(false);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);
		option.setCoorType("gcj02");
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		locationClient = new LocationClient(ctx);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	private void stopLocation() {
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
	}

	/**
	 * Field initializers run at construction, so this listener exists before startLocation
	 * registers it, even though it is declared last.
	 */
	private BDLocationListener locationListener = new LocationReceiver(this);

}

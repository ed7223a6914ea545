/*
 * Shows the province list for the news section, with a header row that shows the user's located
 * region. onActivityCreated builds the header, wires the title bar and the pull list with
 * ProvinceListAdapter2, schedules a refresh after 500 ms and starts the location client.
 * loadProvinceList runs FetchProvinceListTask in the background, and its result comes back as a
 * fetchProvinceAction broadcast to onReceive. Location results arrive as autoGpsAction broadcasts
 * that rewrite the header text. onDestroyView stops the location client started in
 * onActivityCreated.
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
import com.baidu.location.LocationClientOption.LocationMode;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.widget.PullListView;

public class NewsProvinceListFragment extends BaseNewsFragment implements View.OnClickListener {

	public static final String TAG = NewsProvinceListFragment.class.getSimpleName();

	private final String provinceListKey = "TASK_PROVINCE_LIST";
	private final String fetchProvinceAction = "ACTION_FETCH_PROVINCE_LIST";
	private final String autoGpsAction = "ACTION_AUTO_GPS";

	/**
	 * Created in startLocation; stopLocation uses it, so startLocation must have run first.
	 */
	public LocationClient locationClient;
	String province;
	String city;

	private PullListView pullList;

	private TextView headText;
	View emptyView;
	String lastLocation;

	ProvinceListAdapter2 provinceAdapter;
	NewsDao newsDao;
	private View.OnClickListener headerClickListener = new RegionSelectClickListener(this);
	/**
	 * The pull header is closed only while this is true. A successful result replaces the
	 * adapter's list only while it is true.
	 */
	boolean refreshing = false;

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), NewsProvinceListFragment.class);
	}

	/**
	 * Both listeners are built during field initialisation and keep a reference to this fragment.
	 */
	private BDLocationListener locationListener = new LocationReceiver2(this);
	private PullListView.OnPullListChangeListener pullChangeListener = new PullRefreshListener4(this);

	private void startLocation(Context context) {
		// The fix is network-based (GPS off, battery-saving mode), includes an address so province
		// and city are known, repeats every 5000 ms and uses gcj02 coordinates.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);
		option.setCoorType("gcj02");
		option.setLocationMode(LocationMode.Battery_Saving);
		locationClient = new LocationClient(context);
		locationClient.setLocOption(option);
		// The listener is registered before start, so the first fix is delivered to it.
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	final void loadProvinceList() {
		// When offline, only a toast is shown and no result broadcast follows.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
		} else {
			runOnOtherThread(provinceListKey, new FetchProvinceListTask(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsDao = new NewsDao(getActivity());
		provinceAdapter = new ProvinceListAdapter2(this);
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_news_center, null);
		header.setOnClickListener(headerClickListener);
		headText = (TextView) header.findViewById(R.id.news_center_head_text);
		// The header shows the not-located text until the first autoGpsAction broadcast arrives.
		headText.setText(R.string.news_not_gps);
		// These views are found through the activity rather than through the fragment's own view,
		// so this layout id must be in the activity's hierarchy.
		View titleBar = getActivity().findViewById(R.id.news_city_list_fragment_layout);
		titleBar.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		((TextView) titleBar.findViewById(R.id.title_bar_text_name)).setText(R.string.news_center_header);
		titleBar.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);
		emptyView = titleBar.findViewById(R.id.news_province_list_empty);
		pullList = (PullListView) titleBar.findViewById(R.id.news_province_list);
		pullList.setOnPullListChangeListener(pullChangeListener);
		// The header is added before setAdapter, which older ListView versions require.
		pullList.getListView().addHeaderView(header);
		pullList.getListView().setVerticalScrollBarEnabled(false);
		// A transparent cache colour hint stops the list drawing a solid background while it
		// scrolls.
		pullList.getListView().setCacheColorHint(0);
		pullList.getListView().setDivider(null);
		pullList.getListView().setAdapter(provinceAdapter);
		// Starts the pull-to-refresh after 500 ms instead of waiting for the user to pull.
		pullList.toDelayRefresh(500L);

		// Location starts last, after the header text it will replace has been set.
		startLocation(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_btn_back:
				getFragmentManager().popBackStack();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_province_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopLocation();
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (fetchProvinceAction.equals(intent.getAction())) {
			// A missing code defaults to 1, which falls to the toast branch.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 1001:
					if (refreshing) {
						refreshing = false;
						pullList.refreshFinish();
					}
					break;
				case 0:
					// This local shadows the province field, which is set only from location
					// broadcasts.
					ProvinceListDto province = intent.getParcelableExtra(ProvinceListDto.TAG);
					if (refreshing) {
						refreshing = false;
						pullList.refreshFinish();
						provinceAdapter.setProvinceList(province);
					}
					break;
				default:
					if (refreshing) {
						refreshing = false;
						pullList.refreshFinish();
					}
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
					}
					break;
			}
		} else if (autoGpsAction.equals(intent.getAction())) {
			// The fields and the header text take the province and city carried by the broadcast,
			// joined with no separator.
			province = intent.getStringExtra("province");
			city = intent.getStringExtra("city");
			headText.setText(province + city);
		}
	}

	private void stopLocation() {
		// The listener is removed before stop, so no fix is delivered to the fragment after its
		// view is gone.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
	}
}

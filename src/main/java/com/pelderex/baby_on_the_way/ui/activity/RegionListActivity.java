/*
 * Shows a searchable, indexed list of regions with a header row for the region found by location.
 * onCreate wires the list, index view and search box to RegionListAdapter and starts a location
 * client that reports every 5 seconds. Each report is trimmed to a bare city name and sent as a
 * private ACTION_AUTO_GPS broadcast back to this activity. onReceive looks the name up through
 * RegionDao and shows the match in the header. Tapping the header returns the matched region as
 * the activity result; onDestroy closes the DAO and stops location.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.IndexView;
import shu.dong.shu.plugin.widget.PullListView;

public class RegionListActivity extends BaseActivity implements OnClickListener {
	public LocationClient locationClient;
	EditText searchEdit;
	ListView listView;

	RegionDao regionDao;
	RegionListAdapter regionAdapter;

	private TextView autoGpsText;
	private View searchLayout;

	private final String actionAutoGps = "ACTION_AUTO_GPS";

	// 地区名称
	String regionName;
	RegionDto selectedRegion;
	// 从hosp模块选择地区
	boolean fromHospSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_region_list);

		// Defaults to false when the extra is absent.
		fromHospSelect = getIntent().getBooleanExtra("isFromHospSelect", false);

		regionDao = new RegionDao(this);
		regionAdapter = new RegionListAdapter(this);

		// 获取searchview
		searchLayout = findViewById(R.id.title_bar_search_layout);
		searchEdit = (EditText) findViewById(R.id.title_bar_search_text);
		// 输入变化监听
		searchEdit.addTextChangedListener(textWatcher);

		// 添加title bar
		findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		findViewById(R.id.title_bar_btn_right).setOnClickListener(this);
		findViewById(R.id.title_bar_btn_cancel).setOnClickListener(this);

		PullListView pullListView = (PullListView) findViewById(R.id.region_pull_list);
		IndexView indexView = (IndexView) findViewById(R.id.region_index_view);
		// 索引变化监听
		indexView.setOnIndexChangeListener(regionAdapter);

		View headerView = LayoutInflater.from(this).inflate(R.layout.list_header_auto_gps, null);
		// 添加自动定位item
		headerView.setOnClickListener(headerClickListener);
		autoGpsText = (TextView) headerView.findViewById(R.id.header_auto_gps);

		listView = pullListView.getListView();
		// The header is added before setAdapter, which older ListView versions require; it sits at
		// list position 0, ahead of the region rows.
		listView.addHeaderView(headerView);
		listView.setDivider(null);
		// 去除拉动背景色
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(regionAdapter);

		// 开始定位
		startLocation(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		regionDao.close();
		// 关闭定位
		registerNetworkReceiver();
	}

	// 自动显示百度地图的位置
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);

		String action = intent.getAction();
		// Only the location broadcast is handled here; any other action reaches only the base
		// class.
		if (actionAutoGps.equals(action)) {
			CrashLogger.log("example_dev", "ACTION_AUTO_GPS");
			// 获取广播中的地址
			String addressStr = intent.getStringExtra("region_name");
			// 将定位得到的地区名映射为本地地区
			selectedRegion = regionDao.findRegionByName(addressStr);
			// 把定位到的地区显示在表头
			if (selectedRegion != null) {
				// When the name has no local match the header text is left as it was.
				autoGpsText.setText(selectedRegion.getName());
			}

		}

	}

	/** 输入变化监听 */
	private TextWatcher textWatcher = new RegionSearchWatcher(this);

	/* 表头点击事件接口 */
	private OnClickListener headerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回自动定位得到的地区
			if (selectedRegion != null) {
				Intent intent = new Intent();
				// The region is returned under the key equal to RegionDto's simple class name,
				// which the caller must use to read it; before any match the tap does nothing.
				intent.putExtra(RegionDto.class.getSimpleName(), selectedRegion);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back: // 返回按钮
			finish();
			break;
		case R.id.title_bar_btn_right: // 查询按钮
			searchLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.title_bar_btn_cancel: // 收起查询框
			// Hides the keyboard, clears the query and hides the search bar, undoing what the
			// search button showed.
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			searchEdit.setText("");
			searchLayout.setVisibility(View.GONE);
			break;
		}
	}

	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Trims one trailing 市 and then one trailing 自治州, so a name ending in either gives the
			// bare city name; a null city skips the trimming and is sent as a null extra that
			// findRegionByName then receives.
			String city = location.getCity();
			if (city != null) {
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
				if (city.endsWith("自治州")) {
					city = city.substring(0, city.length() - 3);
				}
			}
			Intent intent = new Intent(actionAutoGps);
			// Addressed to this class so the private broadcast comes back into this activity's
			// onReceive.
			intent.setClass(RegionListActivity.this, RegionListActivity.class);

			intent.putExtra("region_name", city);
			intent.setAction(actionAutoGps);
			sendPrivateBroadcast(intent);

		}
	};

	private void startLocation(Context context) {
		LocationClientOption locOption = new LocationClientOption();
		locOption.setOpenGps(false);
		locOption.setIsNeedAddress(true);
		// Requests a fix every 5000 ms with address lookup and GPS off, so the header can change
		// several times while the screen is open.
		locOption.setScanSpan(5000);
		locOption.setCoorType("gcj02");
		locOption.setLocationMode(LocationMode.Battery_Saving);
		locationClient = new LocationClient(context);
		locationClient.setLocOption(locOption);
		locationClient.registerLocationListener(locationListener);
		locationClient.start();

	}

	private void registerNetworkReceiver() {
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
	}

}

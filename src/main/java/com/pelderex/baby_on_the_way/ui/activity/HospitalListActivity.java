/*
 * Shows a searchable, pull-to-refresh list of hospitals for a region, which comes either from a
 * location fix or from a region picker screen. onCreate builds the views and starts Baidu location
 * updates, and location and load results reach the activity as broadcasts handled in onReceive.
 * registerNetworkReceiver decides whether a load can run: with no network or no GPS fix it
 * broadcasts a failure result to itself, otherwise it runs HospitalListRefreshTask on a background
 * thread. onReceive then fills or clears the adapter according to RESULT_CODE and page, and ends
 * the refresh and load-more indicators. Once a region is picked by hand, automatic location
 * broadcasts no longer change it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;
import shu.dong.shu.plugin.widget.ScaleRelativeLayout;

public class HospitalListActivity extends BaseActivity implements
        View.OnClickListener {

    public static final String TAG = HospitalListActivity.class.getSimpleName();
    /**
     * Tag for bitmap loads whose completion broadcast should redraw the list; onReceive compares
     * it with the "tag" extra.
     */
    private final String commentPhotoTag = "TAG_COMMENT_PHOTO";

    EditText keywordView;

    private View emptyView;
    private TextView emptyTipView;
    private HospitalListAdapter adapter;
    PullListView pullListView;

    private CircleDao circleDao;
    NewsDao newsDao;
    private RegionDao regionDao;
    /**
     * Set once the user picks a region by hand; while it is true, ACTION_AUTO_GPS broadcasts are
     * ignored so a location fix cannot overwrite that choice.
     */
    private boolean regionPicked;
    RegionDto region;
    private TextView cityNameView;
    public LocationClient locationClient;
    
    BitmapLoader bitmapLoader;
    private ScaleRelativeLayout titleLayout;
    private LinearLayout searchBarLayout;
    private ImageButton backButton;
    private ImageButton clearButton;
    private TextWatcher searchWatcher = new HospitalSearchWatcher(this);
    boolean photoLoaded = false;
    /**
     * registerNetworkReceiver starts no request while this is false and reports result -2 instead.
     */
    boolean gpsObtained = false;

    String keyword;
    String regionCode;
    
    /**
     * Request code for the region picker, matched in onActivityResult; it must stay a constant
     * expression because it is used as a case label.
     */
    private final int regionRequestCode = 1000;
    
    String pendingRegionName;

    /**
     * Region code used until a location fix or a manual pick supplies a real one.
     */
    private final String wholeChinaCode = "WHOLE_CHINA";
    
    boolean initialized = false;
    /**
     * True while a pull-to-refresh is in progress; onReceive resets it and calls refreshFinish
     * when a list result arrives.
     */
    boolean refreshing;

    private OnPullListChangeListener pullListener = new HospitalPullListener(this);

    private View.OnClickListener cityClickListener = new RegionPickClickListener(this);

    /**
     * Page counter that onReceive reads to choose between replacing and appending rows; starts at
     * 1.
     */
    int page = 1;
    private final String hospitalListTask = "TASK_HOSPITAL_LIST";
    
    private final String actionAutoGps = "ACTION_AUTO_GPS";
    private final String actionRefreshHospitalList = "ACTION_REFRESH_HOSPITAL_LIST";

    /**
     * Returns this activity's own component, so the intents built in registerNetworkReceiver are
     * delivered back to this activity's onReceive.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    /**
     * Starts network-based, battery-saving positioning with address lookup, repeated every 5000
     * ms, in gcj02 coordinates. The client is kept in locationClient so stopLocation can release
     * it. locationListener is already set when this runs, because field initializers complete
     * before onCreate.
     */
    private void startLocation(Context context) {
        LocationClientOption locationOption = new LocationClientOption();
        // 不打开GPS
        locationOption.setOpenGps(false);
        // 返回的定位结果包含地址信息
        locationOption.setIsNeedAddress(true);
        // 设置发起定位请求的间隔时间为5000ms
        locationOption.setScanSpan(5000);

        locationOption.setCoorType("gcj02");
        // 设置定位模式：低功耗
        locationOption.setLocationMode(LocationMode.Battery_Saving);// 设置定位模式

        locationClient = new LocationClient(context); // 声明LocationClient类实例并配置定位参数
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private BDLocationListener locationListener = new LocationResultListener(this);

    
    /**
     * Detaches the listener before stopping so no further fixes are delivered; this needs
     * startLocation to have run first, since locationClient is only assigned there.
     */
    private void stopLocation() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }
    /**
     * Performs all one-time setup: DAOs, adapter, bitmap loader, title and search bar, the city
     * header and the list, and finally starts location. It must run after setContentView, because
     * every findViewById here depends on the inflated layout.
     */
    private void unregisterNetworkReceiver() {
        circleDao = new CircleDao(this);
        newsDao = new NewsDao(this);
        regionDao = new RegionDao(this);
        adapter = new HospitalListAdapter(this);
        bitmapLoader = new BitmapLoader(this,0.125f);
        
        titleLayout = (ScaleRelativeLayout)findViewById(R.id.normal_title_layout);
        titleLayout.setVisibility(View.GONE);
        searchBarLayout = (LinearLayout)findViewById(R.id.search_bar_layout);
        searchBarLayout.setVisibility(View.VISIBLE);        
        
        backButton = (ImageButton)findViewById(R.id.title_bar_btn_back_search);

        backButton.setOnClickListener(this);
        clearButton = (ImageButton)findViewById(R.id.keyword_btn_clear);
        clearButton.setOnClickListener(this);
        
        keywordView = (EditText)findViewById(R.id.keyword_search_layout);
        keywordView.addTextChangedListener(searchWatcher);
        // Start unnarrowed, with the whole-country region code and no keyword.
        regionCode = wholeChinaCode;

        keyword = null;
        
        CrashLogger.log("devlog","regionCode init = " + regionCode);
        View cityLayout = LayoutInflater.from(this).inflate(
                R.layout.list_header_bbs_city, null);
        cityLayout.setOnClickListener(cityClickListener);
        cityNameView = (TextView) cityLayout
                .findViewById(R.id.bbs_header_city_name);
        // The header shows the not-located text until a fix or a manual pick supplies a region
        // name.
        cityNameView.setText(R.string.person_not_location);
        
        pullListView = (PullListView)findViewById(R.id.hospital_pull_list);
        pullListView.setOnPullListChangeListener(pullListener);
        pullListView.getListView().setDivider(null);        
        pullListView.getListView().setCacheColorHint(0);
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects addHeaderView once an adapter is set.
        pullListView.getListView().addHeaderView(cityLayout);
        pullListView.getListView().setAdapter(adapter);

        emptyView = findViewById(R.id.layout_hospital_empty);
        // The empty view stays visible until the first successful result hides it.
        emptyView.setVisibility(View.VISIBLE);
        emptyTipView = (TextView)findViewById(R.id.tv_hospital_not_result_tip);

        startLocation(this);
        
    }

    /**
     * Handles three broadcast actions: automatic location results, hospital list results and
     * completed bitmap loads; the base class sees every intent first.
     */
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        if (actionAutoGps.equals(intent.getAction())) {
            // Only act on a located city when the user has not picked one; a city name that
            // findRegionByName does not know gives null and changes nothing.
            if (!regionPicked){
                String cityName = intent.getStringExtra("region_name");
                region = regionDao.findRegionByName(cityName);            
                if (region != null) {
                    regionCode = region.getCode();
                    CrashLogger.log("devlog", "regionCode = " + regionCode);
                    cityNameView.setText(region.getName());
                    // If a refresh is already running, request again directly with the new region;
                    // otherwise start the list's refresh through toRefresh.
                    if (refreshing) {
                        registerNetworkReceiver();
                    }
                    else {
                        pullListView.toRefresh();                    
                    }
                }
            }
        }
        else if (actionRefreshHospitalList.equals(intent.getAction())) {
            // Every list result ends the pull-down indicator if it was active and always ends the
            // load-more indicator, whatever the result code.
            if (refreshing) {
                refreshing = false;
                pullListView.refreshFinish();
            }
            pullListView.loadFinish();

            // A missing RESULT_CODE defaults to 1, which falls into the default failure branch.
            switch (intent.getIntExtra("RESULT_CODE",1)) {
            case 0:
                emptyView.setVisibility(View.GONE);
                NewsCenterListDto centerListDto = (NewsCenterListDto)intent.getParcelableExtra(NewsCenterListDto.TAG);
                ArrayList centerList = centerListDto.getCenterList();
                // Rows are replaced when page is 1 or 2 and appended for later pages; for example,
                // at page 3 the new hospitals go after the current ones.
                if (page <= 2) {
                    adapter.clearHospitals();
                }                
                adapter.addHospitals(centerList);
                break;
            // 1001 means no rows: on page 1 the list is cleared and the empty tip shown, while on
            // later pages the rows already loaded stay.
            case 1001:
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipView.setText(R.string.search_empty);
                    adapter.clearHospitals();
                }
                break;                
            // -1 is the code registerNetworkReceiver sends when there is no network; MSG carries
            // the text shown in the toast.
            case -1:
                emptyView.setVisibility(View.VISIBLE);
                emptyTipView.setText(R.string.search_empty);
                adapter.clearHospitals();
                CommonUtils.showToast(this, getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                break;
            // Covers every other code, including -2 for no GPS fix and a missing code; the toast
            // shows MSG when present and a generic no-response message otherwise.
            default:
                emptyView.setVisibility(View.VISIBLE);
                emptyTipView.setText(R.string.search_empty);
                adapter.clearHospitals();
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(this, getString(R.string.person_setting_fetch_hospital_list_failed, intent.getStringExtra("MSG")));
                }                
                else {
                    CommonUtils.showToast(
                            this, getResources().getString(R.string.server_not_response_null));
                }
                break;

            
            }
        }
        else if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");

            // Only loads tagged with commentPhotoTag redraw the list; other tags are ignored here.
            if (commentPhotoTag.equals(tag)) {
                photoLoaded = true;
                adapter.notifyDataSetChanged();
            }            
        }        

    }

    /**
     * Starts a hospital list load or, when it cannot, reports the failure through the same
     * broadcast path as a real result, so onReceive handles both alike. Example: with network but
     * gpsObtained still false, a -2 result arrives and the default branch shows the empty tip and
     * a toast.
     */
    public void registerNetworkReceiver() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(actionRefreshHospitalList);              
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG",getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);            
            
        }
        else {
            if (!gpsObtained) {
                CrashLogger.log("devlog", "没有获取到GPS");
                Intent intent = new Intent(actionRefreshHospitalList);              
                intent.setComponent(getBroadcastComponent());
                intent.putExtra("RESULT_CODE", -2);
                intent.putExtra("MSG",getString(R.string.say_net_not_contact));
                sendPrivateBroadcast(intent);
            }
            else {
                //可以调用后台服务.
                runOnOtherThread(hospitalListTask, new HospitalListRefreshTask(this));                    

            }
        }
        
    }

    /**
     * Back hides the soft keyboard before finishing; clear empties the search field, which also
     * notifies searchWatcher.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back_search:
                hideKeyboard(keywordView);
                finish();
                break;
            case R.id.keyword_btn_clear:
                keywordView.setText(null);
                break;
            default:
                break;                         
        }    
        
    }

    protected void hideKeyboard(View view) {        
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is done if the input method service is unavailable.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    
    /**
     * setContentView must come before the setup call, which looks up views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);
        unregisterNetworkReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply changes the region; a cancelled picker leaves the region and the
        // list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case regionRequestCode:
                    // Marking the region as picked stops later location broadcasts from replacing
                    // it.
                    regionPicked = true;
                    region = data.getParcelableExtra(RegionDto.TAG);
                    cityNameView.setText(region.getName());
                    regionCode = region.getCode();
                    if (refreshing) {
                        registerNetworkReceiver();
                    }
                    else {
                        pullListView.toRefresh();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Closes the region DAO and stops location updates before the base class tears the activity
     * down.
     */
    @Override
    protected void onDestroy() {
        regionDao.close();
        stopLocation();
        super.onDestroy();
    }
}

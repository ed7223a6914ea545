/*
 * Shows the hospital list for the city saved in AppPrefs under medical_city_name and
 * medical_city_code, with a header for picking a city. A location client suggests the city it
 * finds. onActivityCreated starts location and fills the list from HospitalDao, using the "search"
 * argument or the saved code. It then shows the loading dialog and starts a background load for
 * the saved code. Once a city is saved or picked, autoLocate is false and a later GPS result only
 * dismisses the dialog. A city chosen through onActivityResult with request code 0 is saved and
 * reloaded when online.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.HospitalDao;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.OnRefreshListener;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.PullToRefreshBase;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.PullToRefreshListView;
import com.pelderex.baby_on_the_way.ui.widget.pull_refresh_listview.RefreshMode;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.List;

/**
 * 医院列表
 */
public class MedicalResourceFragment extends Fragment implements OnRefreshListener {

    /**
     * 定位
     */
    public LocationClient locationClient;
    /**
     * Starts with refreshing disabled in onActivityCreated.
     */
    PullToRefreshListView listView;
    private View headView;
    TextView cityView;
    MedicalResourceAdapter hospitalAdapter;
    View emptyView;
    /**
     * Raw list whose elements are cast to Hospital in onRefresh; null or empty shows emptyView.
     */
    List hospitals;
    private RegionDao regionDao;
    RegionDto region;
    /**
     * Message code posted to handler with the GPS city text as its object.
     */
    private final int regionMessage = 100001;
    /**
     * True until a saved or picked city exists, and only then does showAutoGpsCity post a message.
     */
    private boolean autoLocate = true;
    /**
     * Cleared in onDestroy and set again in onResume.
     */
    private boolean isActive = true;
    private BroadcastReceiver regionReceiver = new MedicalResourceBroadcastReceiver(this);

    Handler handler = new MedicalResourceHandler(this);


    private BDLocationListener locationListener = new MedicalResourceLocationListener(this);


    /**
     * Assumes startLocation already ran; onActivityCreated always calls it, before onDestroy can.
     */
    private void stopLocation() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    /**
     * 开始定位
     */
    private void startLocation(Context context) {
        // Same options as the home page: network fixes every 5000 ms with GPS off, address details
        // and gcj02 coordinates.
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(false);
        locationOption.setIsNeedAddress(true);
        locationOption.setScanSpan(5000);
        locationOption.setCoorType("gcj02");
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        locationClient = new LocationClient(context);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(locationListener);

        locationClient.start();
    }



    /**
     * The loading dialog is dismissed on every call. The message text depends on whether the name
     * matches a region in the table.
     */
    void showAutoGpsCity(String regionName) {
        region = regionDao.findRegionByName(regionName);

        LoadingDialog.dismissLoading();
        if (autoLocate) {
            if (region != null) {
                handler.obtainMessage(regionMessage, getString(R.string.region_auto_gps_city, region.getName()))
                        .sendToTarget();
            } else {
                handler.obtainMessage(regionMessage, getString(R.string.region_auto_gps_empty)).sendToTarget();
            }

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pulling from the start reloads only when a list exists. Pulling from the end searches
        // using the last hospital's address as the key.
        if (refreshView.getCurrentMode() == RefreshMode.PULL_FROM_START) {
            if (hospitals != null) { // pull down
                new MedicalResourceLoadTask(this,getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else if (refreshView.getCurrentMode() == RefreshMode.PULL_FROM_END) {
            if (hospitals != null && hospitals.size() > 0) {
                Hospital e = (Hospital) hospitals.get(hospitals.size() - 1);
                new MedicalResourceSearchTask(this,getActivity(), e.getAddress()).executeOnExecutor(AsyncTask
                        .THREAD_POOL_EXECUTOR);
            } else {
                // With nothing to page from, the refresh is ended at once so the indicator does
                // not stay on.
                listView.onRefreshComplete();
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取位置信息，地区DAO
        regionDao = new RegionDao(getActivity());
        startLocation(getActivity());
        // Views are looked up through the activity; by onActivityCreated this fragment's view is
        // already attached to it.
        listView = (PullToRefreshListView) getActivity().findViewById(R.id.lv_medical_resource);
        emptyView = getActivity().findViewById(R.id.tv_resource_empty);
        headView = getActivity().findViewById(R.id.medical_headview);

        cityView = (TextView) getActivity().findViewById(R.id.tv_info_resource_list_city);
        String cityName = AppPrefs.getString(getActivity(), "medical_city_name");
        String cityCode = AppPrefs.getString(getActivity(), "medical_city_code");
        // Both a name and a code must be saved to show the city and turn off GPS suggestions.
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode)) {
            cityView.setText(cityName);
            autoLocate = false;
        }

        String search;
        if (getArguments() == null) {
            search = null;
        } else {
            search = getArguments().getString("search");
        }

        // A non-empty search argument searches within the saved city code; otherwise every
        // hospital for that code is loaded.
        if (!TextUtils.isEmpty(search)) {
            hospitals = HospitalDao.searchHospitals(getActivity(),
                    AppPrefs.getString(getActivity(), "medical_city_code"), search);
        } else {
            hospitals = HospitalDao.getHospitalsByRegion(getActivity(), AppPrefs.getString(getActivity(),
                    "medical_city_code"));
        }

        if (hospitals == null || hospitals.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }


        // Starts even when no city code is saved, in which case cityCode is null or empty.
        LoadingDialog.showLoading(getActivity());
        //加载最新的医院列表
        new MedicalResourceHospitalLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cityCode);

        hospitalAdapter = new MedicalResourceAdapter(this);

        listView.setMode(RefreshMode.DISABLED);
        listView.setOnRefreshListener(this);
        listView.setAdapter(hospitalAdapter);
        listView.setOnItemClickListener(new MedicalResourceItemClickListener(this));
        headView.setOnClickListener(new MedicalResourceRegionClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 0 is handled, and data must then carry a RegionDto. A
        // region with an empty name or code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        RegionDto reg = data.getParcelableExtra(RegionDto.TAG);
                        String name = reg.getName();
                        String code = reg.getCode();
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                            AppPrefs.putString(getActivity(), "medical_city_name", name);
                            AppPrefs.putString(getActivity(), "medical_city_code", code);
                            autoLocate = false;
                            cityView.setText(name);
                            // The choice is saved and shown even when offline; only the reload is
                            // skipped, with a toast.
                            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
                            } else {
                                LoadingDialog.showLoading(getActivity());
                                new MedicalResourceHospitalLoadTask(this).executeOnExecutor(AsyncTask
                                        .THREAD_POOL_EXECUTOR, code);
                            }

                        }

                        break;
                }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout parameters from the XML are not applied.
        return inflater.inflate(R.layout.fragment_medical_resource, null);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismissLoading();
        // Dismisses any loading dialog still open and stops location updates.
        isActive = false;
        stopLocation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Re-reads the saved city on each resume, so a city stored in onActivityResult shows and
        // turns autoLocate off.
        String cityName = AppPrefs.getString(getActivity(), "medical_city_name");
        String cityCode = AppPrefs.getString(getActivity(), "medical_city_code");
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode)) {
            autoLocate = false;
            cityView.setText(cityName);
        }
    }


}

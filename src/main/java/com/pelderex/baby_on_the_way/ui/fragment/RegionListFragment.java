/*
 * City picker: a region list with an index bar and a header row showing the city detected by the
 * Baidu location SDK, plus a search box in the host's title bar. onActivityCreated wires the list,
 * index, search and cancel controls and starts location updates, and onDestroy closes the region
 * DAO and stops them. The location listener, search watcher and click listeners are built with a
 * reference to this fragment. onReceive handles ACTION_AUTO_GPS broadcasts by looking up the named
 * region and showing it in the header.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.IndexView;
import shu.dong.shu.plugin.widget.PullListView;

public class RegionListFragment extends BaseFragment {
    RegionDao regionDao;
    EditText searchText;
    /**
     * Overwritten on every ACTION_AUTO_GPS broadcast; it becomes null when the name is not found,
     * while the header keeps its older text.
     */
    RegionDto selectedRegion;
    ListView regionListView;
    RegionListAdapter regionAdapter;
    private TextView autoGpsText;
    String lastRegionName;
    private View searchLayout;
    private View colorSetView;
    /**
     * Null until startLocation runs; stopLocation dereferences it, so onDestroy depends on
     * onActivityCreated having run.
     */
    public LocationClient locationClient = null;
    private final String actionCancelSelectCity="ACTION_CANCEL_SELECT_CITY";
    private final String actionGetSelectCity="ACTION_GET_SELECT_CITY";
    /**
     * The only action onReceive acts on.
     */
    private final String actionAutoGps="ACTION_AUTO_GPS";

    /**
     * Listeners are built when the fragment is constructed and hold this fragment.
     */
    private View.OnClickListener autoGpsClickListener = new ConfirmCitySelectListener(this);
    private BDLocationListener locationListener=new LocationReceiver3(this);
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    private void startLocation(Context context) {
        LocationClientOption option = new LocationClientOption();
        // Uses network-based location without GPS, repeats a request every 5000 ms, uses gcj02
        // coordinates, asks for address data and runs in battery-saving mode.
        option.setOpenGps(false); // 不打开gps
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void stopLocation() {
        // The listener is removed before the client stops, so no further results reach this
        // fragment.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), RegionListFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        regionDao = new RegionDao(getActivity());
        regionAdapter = new RegionListAdapter(this);
        // Looked up through the activity's window, which includes the title bar and this
        // fragment's attached layout.
        colorSetView = getActivity().findViewById(R.id.layout_color_set);
        colorSetView.setBackgroundColor(getResources().getColor(R.color.text_radiobtn_grey));
        searchLayout = getActivity().findViewById(R.id.title_bar_search_layout);
        searchText = (EditText) getActivity().findViewById(R.id.title_bar_search_text);
        searchText.addTextChangedListener(searchTextWatcher);
        searchLayout.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.title_bar_btn_cancel).setOnClickListener(new CancelCitySelectListener(this));
        PullListView pullListView = (PullListView) getActivity().findViewById(R.id.region_pull_list);
        IndexView indexView = (IndexView) getActivity().findViewById(R.id.region_index_view);
        // The adapter is the index view's listener, so index touches are handled by the adapter.
        indexView.setOnIndexChangeListener(regionAdapter);
        LayoutInflater li = LayoutInflater.from(getActivity());
        View headerView = li.inflate(R.layout.list_header_auto_gps, null);
        headerView.setOnClickListener(autoGpsClickListener);
        autoGpsText = (TextView) headerView.findViewById(R.id.header_auto_gps);
        // 设置Adapter
        regionListView = pullListView.getListView();
        // The header goes in before setAdapter; older ListView versions throw if a header is added
        // after the adapter, and the header shifts item positions by one.
        regionListView.addHeaderView(headerView);
        regionListView.setDivider(null); // 去掉默认的divider
        // A transparent cache color hint stops the list from painting a solid background while
        // scrolling.
        regionListView.setCacheColorHint(0);
        regionListView.setAdapter(regionAdapter);
        // Location starts last, after autoGpsText exists, because a detected city is written into
        // that header.
        startLocation(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log("mira","inflater.inflate(R.layout.activity_region_list, container, false)");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_region_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The DAO is closed before location stops.
        regionDao.close();
        stopLocation();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Logged for every broadcast, not only the auto-location one.
        CrashLogger.log("mira","ACTION_AUTO_GPS");
        if (actionAutoGps.equals(intent.getAction())) {
            String regionName = intent.getStringExtra("region_name");
            // The broadcast's "region_name" is matched against stored regions; a name with no
            // match leaves the header unchanged.
            selectedRegion = regionDao.findRegionByName(regionName);
            if (selectedRegion != null) {
                autoGpsText.setText(selectedRegion.getName());
            }
        }
    }
}

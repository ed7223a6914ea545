/*
 * Lets the user pick a city under a parent circle, from an indexed region list, a search bar or a
 * located-city header row. onActivityCreated unpacks the user id and intent stored by newInstance,
 * loads any saved sub-circle name into savedRegion, wires up the list, the index bar and the
 * search bar, and then starts location updates. Location results arrive in onReceive as
 * ACTION_AUTO_GPS intents; each one is matched against the region table, and a match fills the
 * header label. The sub-circle fetch returns as ACTION_FETCH_SUB_CIRCLE and is handled as in the
 * other selection screens. onDestroyView closes the region table and stops location, pairing the
 * setup done in onActivityCreated.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.baidu.location.LocationClientOption.LocationMode;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.IndexView;
import shu.dong.shu.plugin.widget.PullListView;

public class BbsSelectCityFragment extends BaseBbsFragment implements
        View.OnClickListener {

    public static final String TAG = BbsSelectCityFragment.class
            .getSimpleName();

    /**
     * Intent given to newInstance; it must carry KEY_PARENT_CIRCLE, and on success it is returned
     * by broadcast with KEY_SUB_CIRCLE added.
     */
    private Intent intent;

    String userId;
    MyCircleDto parentCircle;
    CircleDao circleDao;
    RegionDao regionDao;

    /**
     * savedRegion is set only when a sub-circle name is stored for this user and parent circle,
     * and then it holds just that name. gpsRegion holds the region matched from the last location
     * result and may be null.
     */
    RegionDto savedRegion;
    RegionDto gpsRegion;
    CityListAdapter adapter;

    ListView regionList;
    private TextView autoGpsText;

    String cityName;

    private View searchLayout;
    private EditText searchInput;

    /**
     * Created when the field is initialised, using this fragment; onActivityCreated attaches it to
     * searchInput.
     */
    private TextWatcher searchWatcher = new CitySearchWatcher(this);

    private final String TASK_SUB_CIRCLE = "TASK_SUB_CIRCLE";

    /**
     * Action of the location result intents; onReceive reads their region_name extra.
     */
    private final String ACTION_AUTO_GPS = "ACTION_AUTO_GPS";

    private final String ACTION_FETCH_SUB_CIRCLE = "ACTION_FETCH_SUB_CIRCLE";

    /**
     * Click handler for the located-city header row at the top of the region list.
     */
    private View.OnClickListener gpsClickListener = new CityConfirmClickListener(this);

    public static BbsSelectCityFragment newInstance(String userId,
            Intent intent) {

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putParcelable("KEY_INTENT", intent);
        BbsSelectCityFragment fragment = new BbsSelectCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call builds a new LocationClient, with GPS off, address lookup on, battery-saving mode
     * and gcj02 coordinates. The scan span of 5000 ms asks for a fix every five seconds rather
     * than a single one.
     */
    private void startLocation(Context context) {

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        option.setCoorType("gcj02");
        option.setLocationMode(LocationMode.Battery_Saving);
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void stopLocation() {

        // Requires startLocation to have run first, since locationClient is null until then. The
        // listener is unregistered before the client stops.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    public void fetchSubCircles() {

        runOnOtherThread(TASK_SUB_CIRCLE, new CitySubCircleTask(this));
        showProgressDialog(getString(R.string.dialog_hold_on),
                new CityCancelListener(this));
    }

    @Override
    public ComponentName getBroadcastComponent() {

        return new ComponentName(getActivity(), BbsSelectCityFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("user_id");
        intent = getArguments().getParcelable("KEY_INTENT");
        parentCircle = intent.getParcelableExtra("KEY_PARENT_CIRCLE");
        circleDao = new CircleDao(getActivity());
        regionDao = new RegionDao(getActivity());
        String circleName = circleDao.loadSubCircleName(userId,
                parentCircle.getId());
        // loadSubCircleName may return null; savedRegion then stays null.
        if (circleName != null) {
            savedRegion = new RegionDto();
            savedRegion.setName(circleName);
        }
        adapter = new CityListAdapter(this);

        View layout = getActivity().findViewById(
                R.id.bbs_select_city_fragment_layout);
        ((TextView) layout.findViewById(R.id.title_bar_text_name))
                .setText(parentCircle.getName());

        searchLayout = layout.findViewById(R.id.title_bar_search_layout);
        searchInput = (EditText) layout
                .findViewById(R.id.title_bar_search_layout);
        searchInput.addTextChangedListener(searchWatcher);

        layout.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        layout.findViewById(R.id.title_bar_btn_right).setOnClickListener(this);
        layout.findViewById(R.id.title_bar_btn_cancel).setOnClickListener(
                this);

        PullListView listView = (PullListView) layout
                .findViewById(R.id.region_pull_list);
        IndexView indexView = (IndexView) layout
                .findViewById(R.id.region_index_view);
        // The adapter itself receives the index bar's changes.
        indexView.setOnIndexChangeListener(adapter);

        // Header row that shows the located city; it is inflated with a null root.
        View view2 = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_header_auto_gps, null);


        view2.setOnClickListener(gpsClickListener);
        autoGpsText = (TextView) view2.findViewById(R.id.header_auto_gps);

        regionList = listView.getListView();
        // The header is added before setAdapter, because older Android versions throw when
        // addHeaderView follows setAdapter. The header also shifts ListView positions by one
        // relative to the adapter.
        regionList.addHeaderView(view2);

        regionList.setDivider(null);
        regionList.setCacheColorHint(0);
        regionList.setAdapter(adapter);

        // Location starts last, once regionDao and autoGpsText exist for onReceive to use with
        // ACTION_AUTO_GPS results.
        startLocation(getActivity());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.title_bar_btn_back:
            // The host activity's from_main extra, false when absent, decides whether back
            // finishes the activity or only pops this fragment.
            if (getActivity().getIntent().getBooleanExtra("from_main", false)) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
            break;
        case R.id.title_bar_btn_right:
            // The right title button only reveals the search bar; typed text reaches
            // searchWatcher.
            searchLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.title_bar_btn_cancel:
            // The text is cleared before the bar is hidden, so the change passes through
            // searchWatcher and the input is empty when the bar reopens.
            searchInput.setText("");
            searchLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bbs_select_city_fragment,
                container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Releases what onActivityCreated opened: the region table and the location client.
        regionDao.close();
        stopLocation();
    }

    @Override
    public void onReceive(Intent resultIntent) {

        super.onReceive(resultIntent);

        if (ACTION_AUTO_GPS.equals(resultIntent.getAction())) {
        	String region_name = resultIntent.getStringExtra("region_name");
        	// The region name is looked up in the local region table. gpsRegion is overwritten
        	// even when there is no match, but the label changes only on a match, so otherwise it
        	// keeps its previous text.
        	gpsRegion = regionDao.findRegionByName(region_name);
            if (gpsRegion != null) {
                autoGpsText.setText(gpsRegion.getName());
            }
        } else if (ACTION_FETCH_SUB_CIRCLE.equals(resultIntent.getAction())) {
            // The dialog opened by fetchSubCircles is dismissed first, so it closes on success and
            // failure alike.
            dismissProgressDialog();
            // 0 means the sub circle was fetched successfully
            switch (resultIntent.getIntExtra("RESULT_CODE", 1)) {
            // RESULT_CODE defaults to 1 when absent, so only an explicit 0 means success.
            case 0:

                // When opened from main, the post list for the parent and returned sub circles
                // replaces fragment_container's contents without a back-stack entry.
                if (getActivity().getIntent().getBooleanExtra("from_main",
                        false)) {
                    FragmentManager fm = getActivity()
                            .getSupportFragmentManager();
                    FragmentTransaction tran = fm.beginTransaction();
                    tran.replace(
                            R.id.fragment_container,
                            BbsPostListFragment.createWithCircles(
                                    parentCircle,
                                    (MyCircleDto) resultIntent
                                            .getParcelableExtra(MyCircleDto.TAG)));
                    tran.commit();
                } else {
                    // Otherwise the fragment pops back and reports the choice by putting the sub
                    // circle into the original intent and broadcasting it.
                    getFragmentManager().popBackStack();

                    MyCircleDto subCircle = resultIntent
                            .getParcelableExtra(MyCircleDto.TAG);
                    intent.putExtra("KEY_SUB_CIRCLE", subCircle);
                    sendPrivateBroadcast(intent);
                }
                break;
            default:
                // A non-empty MSG extra is shown inside bbs_task_failed; otherwise the generic
                // no-response text is shown.
                if (!TextUtils.isEmpty(resultIntent
                        .getStringExtra("MSG"))) {
                    CommonUtils.showToast(
                            getActivity(),
                            getString(
                                    R.string.bbs_task_failed,
                                    resultIntent
                                            .getStringExtra("MSG")));
                } else {
                    CommonUtils
                            .showToast(
                                    getActivity(),
                                    getResources()
                                            .getString(
                                                    R.string.server_not_response_null));
                }
                break;
            }
        }
    }

    /**
     * Public; assigned in startLocation, so it is null until onActivityCreated has run.
     */
    public LocationClient locationClient;

    /**
     * Built when the field is initialised, using this fragment; startLocation registers it with
     * locationClient and stopLocation unregisters it.
     */
    private BDLocationListener locationListener = new CityLocationListener(this);

}

/*
 * Drives the home screen: a horizontal list of day cards, a calendar child fragment, front and
 * back event panels, and a location lookup that supplies a region to the hospital search. A date
 * can change from the calendar through showDate or from the card list through onDateChanged.
 * Either way it is sent as private broadcasts to the event fragments, but only while a user id is
 * set. Login state, read from UserDao, decides which panels are shown and the adapter's on-the-way
 * mode. Broadcasts for login, logout, cycle changes and the GPS region arrive through onReceive.
 * Location starts only when the network is available, and a non-null regionDao marks that it
 * started.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.RegionDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.activity.HospitalCenterMatchActivity;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.widget.recyleview.MyLayoutManager;
import com.pelderex.baby_on_the_way.ui.widget.recyleview.MyRecyclerView;
import com.pelderex.baby_on_the_way.ui.widget.recyleview.RecyleAdapter;
import com.pelderex.baby_on_the_way.ui.widget.recyleview.RefreshableView;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * 首页
 */
public class MainPageFragment extends BaseFragment {
    @ViewInject(id = "recyleview_date")
    MyRecyclerView recyclerView;
    RecyleAdapter adapter;
    @ViewInject(id = "refreshable_view")
    RefreshableView refreshableView;
    @ViewInject(id = "tv_meet_next_generation")
    private Button meetNextGenerationButton;
    @ViewInject(id = "tv_today_date")
    private TextView todayDateView;
    @ViewInject(id = "tv_select_month")
    TextView selectMonthView;
    @ViewInject(id = "ll_addEvent")
    private LinearLayout addEventLayout;
    @ViewInject(id = "ll_addEvent_front")
    private LinearLayout addEventFrontLayout;
    @ViewInject(id = "rl_main_item")
    private View mainItemView;
    @ViewInject(id = "item_bear_and_rear_better")
    private LinearLayout bearAndRearLayout;
    @ViewInject(id = "item_baby_period")
    private LinearLayout babyPeriodLayout;
    @ViewInject(id = "item_e_journey")
    private LinearLayout eJourneyLayout;
    @ViewInject(id = "tv_breed_center")
    private TextView breedCenterView;
    @ViewInject(id = "baby_on_image")
    private ImageView babyOnImage;
    @ViewInject(id = "baby_on_image_2")
    private ImageView babyOnImage2;
    /**
     * Adapter position of the day shown. The middle position (item count / 2) stands for today,
     * and other days are offsets from it.
     */
    int currentPosition;
    MainCalendarFragment calendarFragment;
    private LinearLayoutManager layoutManager;
    private EventsFragment eventsFragment;
    private EventsFrontFragment eventsFrontFragment;
    private UserDao userDao;
    private CycleDto cycleDto;
    String userId;
    /**
     * Starts as today and changes only in onDateChanged while the list is idle. It is the value
     * new dates are compared with.
     */
    private LocalDate selectedDate = LocalDate.now();
    //周期开始时间
    private long startTimestamp;
    //地区名字和地区代码
    private String cityName;
    /**
     * Default and fallback region. onReceive also restores it when a GPS region name is not found
     * in the region table.
     */
    private String regionCode = "WHOLE_CHINA";

    /**
     * Shared target for the delayed messages with codes 100, 101 and 103 sent by scrollToDay,
     * initViews, refreshCycle and onReceive.
     */
    MainPageHandler handler = new MainPageHandler(this);

    private View.OnClickListener clickListener = new MainPageClickListener(this);

    //获取位置
    private final String autoGpsAction = "GET_AUTO_GPS";
    /**
     * Only assigned in startLocation, so it stays null when requestLocation found no network.
     */
    public LocationClient locationClient;
    private BDLocationListener locationListener = new MainPageLocationListener(this);
    /**
     * Non-null only once requestLocation saw a network. openHospitalCenter and onDestroy use it as
     * the sign that location was started before they call stopLocation.
     */
    RegionDao regionDao;
    private RegionDto region;
    String regionName;

    /**
     * Does nothing while the front side is shown. Otherwise it drops the current child views and
     * re-sets the same adapter so every card is rebound, jumps to the position, then queues
     * messages 100 and 103 at 100 ms and 300 ms.
     */
    private void scrollToDay(int scrollPosition) {
        if (!refreshableView.isFront()) {
            currentPosition = scrollPosition;
            recyclerView.removeAllViews();
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(currentPosition);
            handler.sendEmptyMessageDelayed(100, 100);
            handler.sendEmptyMessageDelayed(103, 300);
        }
    }
    /** 开始定位 */
    private void startLocation(Context context) {

        // Network-based fixes with GPS off, in battery-saving mode, in gcj02 coordinates and with
        // address details, repeated every 5000 ms until stopLocation.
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
     * Logged-out users get the login screen instead. Otherwise this fragment is hidden rather than
     * removed and the history page is added on the back stack, so Back brings the home page back
     * as it was.
     */
    void openHistory(String today) {
        if (userId == null) {
            startActivity(new Intent(getActivity(), LoginModuleActivity.class));
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            // Refreshes startTimestamp from the cached cycle before it is passed on. With no
            // cached cycle it keeps its previous value, which is 0 if no cycle was ever loaded.
            loadCycle();
            PatientHistoryFragmentNew fragment = PatientHistoryFragmentNew.newInstance(userId, today, String
                    .valueOf(startTimestamp), "", true);

            transaction.add(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Nothing happens when selectedDate.a(newDate) returns 0. Otherwise the new value is stored
     * and broadcast only when the list is idle; the centre card at the end of a scroll reports it.
     */
    final void onDateChanged(LocalDate newDate) {
        // compareTo is 0 for the same calendar day, so picking the same day again sends nothing.
        if (selectedDate.compareTo(newDate) != 0) {
            // A change that arrives mid-scroll is dropped without being stored, so a later idle
            // call with that same date still goes through.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                selectedDate = newDate;
                Intent intent = new Intent();
                intent.setAction("action_date_changed");
                // The calendar is told on every change, but broadcastDateChanged only reaches the
                // event fragments when a user is logged in.
                intent.setClass(getActivity(), MainCalendarFragment.class);
                intent.putExtra("time", newDate);
                sendPrivateBroadcast(intent);

                broadcastDateChanged(newDate);
            }
        }
    }


    /**
     * Leaves startTimestamp unchanged when there is no user, no cached cycle or an empty start
     * value. A non-numeric start value makes parseLong throw NumberFormatException.
     */
    private void loadCycle() {
        if (userId != null) {
            cycleDto = userDao.getCachedCycle(userId);
            if (cycleDto != null && !TextUtils.isEmpty(cycleDto.getStarttimestamp())) {
                startTimestamp = Long.parseLong(cycleDto.getStarttimestamp());
            }
        }
    }

    /**
     * Closes the region table and stops location before leaving, once location was started.
     * cityName and regionCode are whatever initViews or the latest GPS broadcast set.
     */
    final void openHospitalCenter() {
        if (regionDao != null) {
            regionDao.close();
            stopLocation();
        }
        Intent intent = new Intent(getActivity(), HospitalCenterMatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("jumpFlag", 2);
        bundle.putString("regionCodeGPS", regionCode);
        bundle.putString("regionCityGPS", cityName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * calendarFragment must already be assigned; it is placed in ll_calendar and then given a
     * listener that calls back into this fragment.
     */
    final void setupCalendar() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_calendar, calendarFragment);
        transaction.commit();
        calendarFragment.setCalendarListener(new CalendarPageListener(this));
    }

    /**
     * Horizontal list that caches 31 card views and starts at the middle position, which stands
     * for today. Front/back, scroll and load-finished listeners all receive this fragment.
     */
    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new MyLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyleAdapter(new CardItemClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(31);
        recyclerView.setOnViewFrontOrBackChangedListener(new CardSelectListener(this));
        currentPosition = recyclerView.getAdapter().getItemCount() / 2;
        recyclerView.scrollToPosition(currentPosition);
        recyclerView.addOnScrollListener(new CardScrollListener(this));
        recyclerView.setViewLoadFinishedListener(new CardScrollStopListener(this));
    }


    /**
     * 主页定位
     */
    private void requestLocation() {
        // Without a network it only shows a toast, so regionDao and locationClient stay null.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), R.string.news_not_gps);

        } else {
            // log
            CrashLogger.log("devtag", "有网络的情况下：regionDaoGPS = new RegionDao(this);initMap(this);");
            regionDao = new RegionDao(getActivity());
            startLocation(getActivity());
        }
    }

    /**
     * 停止定位
     */
    final void stopLocation() {
        // Needs locationClient from startLocation. Within this file it is only reached after
        // checking regionDao.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_page;
    }

    public void showDate(LocalDate date) {
        // Updates the month label and the event fragments before the list is moved to the chosen
        // day.
        selectMonthView.setText(date.toString("YYYY-MM"));
        broadcastDateChanged(date);

        // Both days are taken at midnight so daysBetween counts whole days. For example, with 61
        // items (middle 30), a date three days before today gives days = -3 and scrollToDay(27).
        DateTime d = date.toDateTime(new LocalTime(0, 0, 0));
        DateTime d1 = LocalDate.now().toDateTime(new LocalTime(0, 0, 0));
        int days = Days.daysBetween(d1, d).getDays();
        scrollToDay(days + adapter.getItemCount() / 2);
    }

    /**
     * true shows the front event panel and the main item. false hides both and shows the back
     * event panel.
     */
    public void setAddEventVisible(boolean msg) {
        if (msg) {
            addEventFrontLayout.setVisibility(View.VISIBLE);
            addEventLayout.setVisibility(View.GONE);
            mainItemView.setVisibility(View.VISIBLE);
        } else {
            mainItemView.setVisibility(View.GONE);
            addEventFrontLayout.setVisibility(View.GONE);
            addEventLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The city label comes from the "whole_china" argument, while regionCode keeps its default
        // until a GPS region arrives.
        cityName = getArguments().getString("whole_china");
        //获取位置信息，地区DAO
        CrashLogger.log("devtag", "initData() = " + cityName+regionCode);

        requestLocation();

        userDao = new UserDao(getAppContext());
        userId = userDao.getUserId();

        meetNextGenerationButton.setOnClickListener(clickListener);
        bearAndRearLayout.setOnClickListener(clickListener);
        babyPeriodLayout.setOnClickListener(clickListener);
        eJourneyLayout.setOnClickListener(clickListener);

        // Must run before refreshLoginState below, which calls adapter.setOnTheWay.
        setupRecycler();

        todayDateView.setText(getString(R.string.today) + DateUtils2.getToday());
        selectMonthView.setText(LocalDate.now().toString("YYYY-MM"));
        todayDateView.setOnClickListener(clickListener);
        breedCenterView.setOnClickListener(clickListener);

        babyOnImage.setOnClickListener(clickListener);
        babyOnImage2.setOnClickListener(clickListener);

        refreshableView.setViewsChangedListener(new PullRefreshListener2(this));

        // Both event fragments start on selectedDate, which is still today here.
        eventsFragment = EventsFragment.newInstance(selectedDate);
        eventsFrontFragment = EventsFrontFragment.newInstance(selectedDate);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_addEvent, eventsFragment);
        transaction.replace(R.id.ll_addEvent_front, eventsFrontFragment);
        transaction.commit();

        refreshLoginState();
        // Queues message 100 at 200 ms and message 101 at 300 ms, after the views, adapter and
        // child fragments are set up.
        handler.sendEmptyMessageDelayed(100, 200);
        handler.sendEmptyMessageDelayed(101, 300);
    }

    /**
     * Sends two separate intents, one addressed to each event fragment class, and nothing when
     * logged out.
     */
    public void broadcastDateChanged(LocalDate pickedDate) {
        if (userId != null) {
            Intent intent = new Intent();
            intent.setAction("action_date_changed");
            intent.setClass(getActivity(), EventsFragment.class);
            intent.putExtra("time", pickedDate);
            sendPrivateBroadcast(intent);

            Intent frontIntent = new Intent();
            frontIntent.setAction("action_date_changed");
            frontIntent.setClass(getActivity(), EventsFrontFragment.class);
            frontIntent.putExtra("time", pickedDate);
            sendPrivateBroadcast(frontIntent);
        }
    }

    public void refreshCycle() {
        // Queues message 103 after 200 ms rather than reloading directly.
        handler.sendEmptyMessageDelayed(103, 200);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), MainPageFragment.class);
    }

    /**
     * Re-reads the user id each time. Logged out: shows the meet button and hides both event
     * panels and the breed-center link. Logged in: shows the panel matching the current front/back
     * side.
     */
    public void refreshLoginState() {
        userId = userDao.getUserId();
        if (userId == null) {
            meetNextGenerationButton.setVisibility(View.VISIBLE);

            addEventLayout.setVisibility(View.GONE);
            addEventFrontLayout.setVisibility(View.GONE);
            breedCenterView.setVisibility(View.GONE);
            adapter.setOnTheWay(false);
        } else {
            meetNextGenerationButton.setVisibility(View.GONE);
            breedCenterView.setVisibility(View.VISIBLE);
            setAddEventVisible(refreshableView.isFront());
            adapter.setOnTheWay(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (regionDao != null) {
            regionDao.close();
            stopLocation();
        }
    }

    @Override
    public void onReceive(Intent data) {
        if ("com.pelderex.baby.action_login_success".equals(data.getAction())) {
            refreshLoginState();
        } else if ("com.pelderex.baby.action_babycycle_changed".equals(data.getAction())) {
            // After a cycle change the cards are rebound at once, and message 103 is queued twice,
            // at 500 ms and 3000 ms.
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(103, 500);
            handler.sendEmptyMessageDelayed(103, 3000);
        } else if ("com.pelderex.baby.action_logout".equals(data.getAction())) {
            refreshLoginState();
            // After logout the view is forced back to the front side with the main item visible.
            refreshableView.setIsFront(true);
            mainItemView.setVisibility(View.VISIBLE);
        } else if (autoGpsAction.equals(data.getAction())) {
            String autoRegionName = data.getStringExtra("region_name");
            region = regionDao.findRegionByName(autoRegionName);

            // A region name not found in the region table falls back to the whole-China name and
            // code.
            if (region != null) {
                cityName = region.getName();
                regionCode = region.getCode();
            } else {
                cityName = getResources().getString(R.string.whole_china);
                regionCode = "WHOLE_CHINA";
            }
            CrashLogger.log("devtag", "mainpageFragment-->region = " + cityName+regionCode);
        }
    }
}

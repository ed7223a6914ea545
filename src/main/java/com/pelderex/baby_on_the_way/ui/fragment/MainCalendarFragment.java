/*
 * Shows a month calendar in a view pager that can page without end, with a CalendarController
 * keeping the selected and base date and supplying a presenter to each DateFragment from
 * MonthPagerAdapter. The UserRole passed through newInstance sets the period indicator's look and
 * the start date: the AppContext calendar helper for DOCTOR, today otherwise. Broadcasts keep it
 * current: a date change rebases the controller and reassigns every fragment's presenter, while
 * event-sync and cycle-change actions ask each fragment to refresh. Whenever the base date
 * changes, the presenters have to be handed out again, so that loop appears in three places.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.ui.widget.PeriodIndicationView;
import com.pelderex.baby_on_the_way.ui.widget.calendar.DateFragment;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.CalendarChangeListener;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.CalendarController;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateSelectionListener;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.InfinitePagerAdapter;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.MonthPagerAdapter;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.MyViewPager;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class MainCalendarFragment extends BaseFragment {
    public MyViewPager viewPager;
    /**
     * Filled from the view with id "pv" through the ViewInject annotation. initViews dereferences
     * it, so injection must happen before that runs.
     */
    @ViewInject(id = "pv")
    private PeriodIndicationView periodIndicationView;
    protected CalendarController calendarController;
    protected ArrayList<DateFragment> dateFragments;
    protected DateSelectionListener calendarListener;
    private UserRole style = UserRole.MAIN;
    /**
     * initViews sends it message 100 with a 100 ms delay, once the pager and presenters are set
     * up.
     */
    private CalendarRefreshHandler handler = new CalendarRefreshHandler(this, this);

    CalendarChangeListener dateChangeListener = new MainCalendarChangeListener(this);

    /**
     * initViews reads these arguments back. With no arguments at all, paging stays allowed and the
     * role stays MAIN.
     */
    public static MainCalendarFragment newInstance(boolean isCanChangeMonthAndWeek, UserRole style) {
        MainCalendarFragment fragment = new MainCalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCanChangeMonthAndWeek", isCanChangeMonthAndWeek);
        args.putSerializable("style", style);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assumes R.id.days holds at least seven TextView children and the array has at least seven
     * entries. Index i labels the i-th child.
     */
    private void initWeekHeader(){
        LinearLayout weekContainer = (LinearLayout) rootView.findViewById(R.id.days);
        for(int i = 0;i < 7;i++){
            TextView week = (TextView) weekContainer.getChildAt(i);
            week.setText(getResources().getStringArray(R.array.short_week_list)[i]);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_maincalendar;
    }

    public void setCalendarListener(DateSelectionListener listener){
        calendarListener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initWeekHeader();
        viewPager = (MyViewPager) rootView.findViewById(R.id.viewPager);
        boolean isCanChangeMonthAndWeek = true;
        if (getArguments() != null) {
            isCanChangeMonthAndWeek = getArguments().getBoolean("isCanChangeMonthAndWeek");
            // If the bundle lacks "style", this is null: no indicator branch below runs, and the
            // controller starts from today.
            style = (UserRole) getArguments().getSerializable("style");
        }
        if (style == UserRole.MAIN) {
            periodIndicationView.setVisibility(View.VISIBLE);
            periodIndicationView.setBackgroundResource(R.drawable.translucent);
        } else if (style == UserRole.ASSISTANT) {
            periodIndicationView.setVisibility(View.VISIBLE);
            periodIndicationView.setBackgroundColor(0xfffafafa);
        } else if (style == UserRole.DOCTOR) {
            periodIndicationView.setVisibility(View.GONE);
        }

        MonthPagerAdapter monthAdapter = new MonthPagerAdapter(getChildFragmentManager());
        // InfinitePagerAdapter wraps the month adapter. Starting at position 1000 leaves 1000
        // backward steps before position 0, and 1000 % 4 is 0.
        InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(monthAdapter);
        viewPager.setAdapter(infiniteAdapter);
        viewPager.setCurrentItem(1000);

        if (style == UserRole.DOCTOR) {
            calendarController = new CalendarController(AppContext.getInstance().getCalendarHelper(),
                    viewPager, style, isCanChangeMonthAndWeek, dateChangeListener);
        } else {
            calendarController = new CalendarController(LocalDate.now(),
                    viewPager, style, isCanChangeMonthAndWeek, dateChangeListener);
        }
        // Fragment i gets controller page i, so the adapter's fragment list and the controller's
        // pages must line up by index.
        dateFragments = monthAdapter.getFragments();
        for (int i = 0; i < dateFragments.size(); i++) {
            DateFragment f = dateFragments.get(i);
            f.setPresenter(calendarController.getPage(i));
        }
        viewPager.addOnPageChangeListener(new DatePageChangeListener(this));
        handler.sendEmptyMessageDelayed(100,100);
    }

    /**
     * Resets the selection from the same source initViews used, then rebases around it. Pager
     * position 1002 gives slot 1002 % 4 = 2. The listener then hears the current page's date, and
     * every fragment gets its presenter again.
     */
    public void refreshCalendar(){
        if (style == UserRole.DOCTOR) {
            calendarController.setSelectedDate(AppContext.getInstance().getCalendarHelper());
        } else {
            calendarController.setSelectedDate(LocalDate.now());
        }
        calendarController.setBaseDate(calendarController.getSelectedDate(),viewPager.getCurrentItem() % 4);
        if(calendarListener != null){
            calendarListener.onDateSelected(calendarController.getCurrentPage().getCurrentDate());
        }
        for (int i = 0; i < dateFragments.size(); i++) {
            DateFragment f = dateFragments.get(i);
            f.setPresenter(calendarController.getPage(i));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), MainCalendarFragment.class);
    }

    public void previousMonth(){
        // Moves one pager position. The wrapped adapter lets this keep going past the starting
        // position either way.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void nextMonth(){
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        String action = intent.getAction();
        if(!TextUtils.isEmpty(action)){
            if (action.equals("action_date_changed")) {
                // Same steps as refreshCalendar, but the date comes from the "time" extra. The
                // selected date is set before setBaseDate, which rebases on it.
                LocalDate date = (LocalDate) intent.getSerializableExtra("time");
                calendarController.setSelectedDate(date);
                calendarController.setBaseDate(date, viewPager.getCurrentItem() % 4);
                if (calendarListener != null) {
                    calendarListener.onDateSelected(calendarController.getCurrentPage().getCurrentDate());
                }
                for (int i = 0; i < dateFragments.size(); i++) {
                    DateFragment f = dateFragments.get(i);
                    f.setPresenter(calendarController.getPage(i));
                }
            } else if (action.equals("com.pelderex.baby.action_sync_event_list")) {
                // This action is the one LoginFragment starts BabyService with. Here it only
                // refreshes each fragment's events, and the base date stays as it is.
                for (int i = 0; i < dateFragments.size(); i++) {
                    DateFragment f = dateFragments.get(i);
                    f.refreshEvents();
                }
            } else if (action.equals("com.pelderex.baby.action_babycycle_changed")) {
                // A cycle change refreshes each fragment's calendar in place, without reassigning
                // presenters.
                for (int i = 0; i < dateFragments.size(); i++) {
                    DateFragment f = dateFragments.get(i);
                    f.refreshCalendar();
                }
            }
        }
    }
}

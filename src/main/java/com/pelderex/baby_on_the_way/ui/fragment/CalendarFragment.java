/*
 * Shows a month calendar in a child fragment, with the selected day's events listed below it.
 * addEventOfType opens the add-event screen prefilled for a chosen day. initViews hosts the
 * calendar, creates the event DAO and then calls setClock for today, which queries that day's
 * events and rebuilds the list through showEventList. The add buttons and the today label share
 * eventAddListener, list rows share timeClickListener, and date picks come through the
 * CalendarDateSelectListener attached in setupCalendar. Broadcasts in onReceive either replace,
 * reload or just redraw the cached list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.activity.AddEventActivity;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.UserRole;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CalendarFragment extends BaseEventsFragment {

    AssistantCalendarFragment assistantCalendar;

    @ViewInject(idName = "tv_date_month")
    private TextView monthText;

    @ViewInject(idName = "tv_date_year")
    private TextView yearText;

    @ViewInject(idName = "ll_event_list")
    private LinearLayout eventListLayout;

    @ViewInject(idName = "iv_calendar_charge")
    private ImageView chargeIcon;

    @ViewInject(idName = "tv_calendar_today")
    private TextView todayText;

    private View.OnClickListener eventAddListener = new CalendarClickListener(this);

    private View.OnClickListener timeClickListener = new CalendarEventClickListener(this);

    // 添加事件到当前日期(包括今天和选择的其他日期)，时间取当前时间
    void addEventOfType(EventDto.Type type, long date) {
        // Keeps the day of date but takes the hour and minute from now, zeroing seconds and
        // milliseconds. For example, a selected day at 00:00 with the clock at 14:37:52 gives that
        // day at 14:37:00. AddEventActivity then receives the user id and the prefilled EventDto.
        Calendar calendarToday = Calendar.getInstance();

        Calendar calendarSelect = Calendar.getInstance();
        calendarSelect.setTimeInMillis(System.currentTimeMillis());

        int currentDateHour = calendarToday.get(Calendar.HOUR_OF_DAY);
        int currentDateMinute = calendarToday.get(Calendar.MINUTE);

        calendarSelect.setTimeInMillis(date);
        calendarSelect.set(Calendar.HOUR_OF_DAY, currentDateHour);
        calendarSelect.set(Calendar.MINUTE, currentDateMinute);
        calendarSelect.set(Calendar.SECOND, 0);
        calendarSelect.set(Calendar.MILLISECOND, 0);

        EventDto eventDto = new EventDto();
        eventDto.setType(type);
        eventDto.setStartDate(calendarSelect.getTimeInMillis());

        Intent intent = new Intent();
        Bundle datas = new Bundle();
        datas.putString("user_id", AppContext.getInstance().getUserId());
        datas.putParcelable(EventDto.TAG, eventDto);
        intent.putExtras(datas);
        intent.setClass(getActivity(), AddEventActivity.class);
        startActivity(intent);
    }

    /** 显示当天的日程 */
    private void showEventList(ArrayList<EventItem> eventItemList) {
        CalendarEventViewHolder eventViewHolder;
        // The old rows are removed first, so a redraw never stacks rows. An empty day then hides
        // the list area entirely.
        eventListLayout.removeAllViews();
        if (eventItemList.size() <= 0) {
            eventListLayout.setVisibility(View.GONE);
            return;
        }
        eventListLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < eventItemList.size(); i++) {
            eventViewHolder = new CalendarEventViewHolder(this);
            eventViewHolder.bind(eventItemList.get(i));
            // 在每个日程布局上添加点击监听，以位置作为标签
            eventListLayout.addView(eventViewHolder.itemView);
            // The index tag lets timeClickListener find which event in the list was tapped.
            eventViewHolder.itemView.setTag(i);
            eventViewHolder.itemView.setOnClickListener(timeClickListener);
            // 隐藏最后一条事件的分割线,作为当天日程列表的底部分割线
            if (i == eventItemList.size() - 1) {
                eventViewHolder.dividerView.setVisibility(View.GONE);
            }
        }
    }

    // 显示日期
    void showDate(LocalDate date) {
        // Shows the month as a bare number such as 3, and the year as four digits.
        monthText.setText("" + date.getMonthOfYear());
        yearText.setText(date.toString("yyyy"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void setClock(LocalDate clock) {
        // Stores the day and queries the DAO with the millis of that day's LocalDate.toDate(), so
        // eventDao must already exist.
        this.clock = clock;
        // 获取并显示当前日期的日程
        items = eventDao.getEventsOfDay(clock.toDate().getTime());
        showEventList(convertToItems(items));
    }

    @Override
    protected void initViews() {
        super.initViews();
        todayText.setText(getString(R.string.today) + DateUtils2.getCurrentDate());
        todayText.setOnClickListener(eventAddListener);
        assistantCalendar = AssistantCalendarFragment.newInstance2(true, UserRole.ASSISTANT);
        setupCalendar();
        // Created before the setClock call at the end of this method, which queries it.
        eventDao = new EventDao(getAppContext(), AppContext.getInstance().getUserId());
        dateFormat = new SimpleDateFormat("HH:mm");

        chargeIcon.setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_medicine).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_ultrasonic).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_injection).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_insemination).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_ovum).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_sperm).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_embryo).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_pregnancy).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_luteum).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_other).setOnClickListener(eventAddListener);
        rootView.findViewById(R.id.tv_add_event_blood).setOnClickListener(eventAddListener);
        // Loads today's events once the views, the calendar and the DAO are ready.
        setClock(LocalDate.now());
    }

    private void setupCalendar() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace puts the calendar into ll_calendar, dropping any fragment already hosted there.
        transaction.replace(R.id.ll_calendar, assistantCalendar);
        transaction.commit();

        // The header starts on the current month and year; showDate can change it later.
        monthText.setText("" + LocalDate.now().getMonthOfYear());
        yearText.setText(DateUtils2.getCurrentDate("yyyy"));
        assistantCalendar.setCalendarListener(new CalendarDateSelectListener(this));
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), CalendarFragment.class);
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        final String action = intent.getAction();
        // Intents without an action are ignored.
        if (TextUtils.isEmpty(action))
            return;

        if ("ACTION_REFRESH_CURRENT_EVENTS".equals(action)) {
            // The broadcast list becomes the cached items directly, without a DAO query, and later
            // minute ticks redraw from it.
            items = intent.getParcelableArrayListExtra(EventDto.TAG);
            CrashLogger.log("devlog2", "get date events:" + clock + " count=" + items.size());
            // 刷新日程列表
            showEventList(convertToItems(items));
        } else if ("com.pelderex.baby.action_sync_event_list".equals(action)) {
            // 重新获取日程列表，日程已添加、修改或删除
            setClock(clock);
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            // 系统每分钟发送一次时间广播，刷新提醒时间
            showEventList(convertToItems(items));
        }
    }

}

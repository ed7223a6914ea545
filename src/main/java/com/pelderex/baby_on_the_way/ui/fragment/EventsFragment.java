/*
 * Shows one day's events as a horizontal strip of quarter-screen-wide cells next to an add button,
 * and reloads them when the shown day, the signed-in user or the clock changes. setClock loads a
 * day's events through eventDao, converts them and passes them to showEvents. showEvents clears
 * the strip, pads it with "none" placeholder cells, scrolls toward the next upcoming event and
 * draws every cell through renderEvents. initViews must run first, because it creates eventDao,
 * dateFormat and columnWidth and sets the first day. Broadcasts handled in onReceive later
 * re-enter through setClock or showEvents.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.activity.AddEventActivity;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

public class EventsFragment extends BaseEventsFragment {

    @ViewInject(value = "ll_events_list_root")
    private ViewGroup llEventsListRoot;

    @ViewInject(value = "ll_main_events_add_record_root")
    private ViewGroup addRecordRoot;

    /**
     * Scroll container for the strip; showEvents resets it and then scrolls it horizontally with
     * scrollTo(x, 0).
     */
    @ViewInject(value = "sv_events_list_root")
    private ViewGroup svEventsListRoot;

    /**
     * Smallest number of cells showEvents aims for; it adds "none" cells when there are fewer
     * items.
     */
    private final int maxVisibleCount = 3;

    //屏幕宽度
    private int columnWidth;
    /**
     * Filled by each showEvents call and cleared at its start, so padding never builds up across
     * redraws.
     */
    private List placeholderEvents = new ArrayList<>();

    /**
     * Rebinds the DAO to the given user and redraws the current day. clock must already be set by
     * initViews, because setClock dereferences it.
     */
    public void reloadForUser(String userId) {
        eventDao = new EventDao(AppContext.getInstance(), userId);
        setClock(clock);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), EventsFragment.class);
    }

    @Override
    public void setClock(LocalDate clock) {
        this.clock = clock;
        // Queries by clock.toDate(), which is the start of that date in the default time zone, as
        // epoch milliseconds. items keeps the raw list so time ticks can redraw without a new
        // query.
        items = eventDao.getEventsOfDay(clock.toDate().getTime());
        showEvents(convertToItems(items));
    }

    /**
     * Opens AddEventActivity with a new event of the given type. Its start takes the day from time
     * and the hour and minute from now, with seconds and milliseconds set to zero. For example, a
     * time on some day at 00:00 and a current clock of 14:37 give a start of that day at
     * 14:37:00.000.
     */
    void openAddEvent(EventDto.Type type, long time) {

        // 默认设置当前时间
        Calendar c = Calendar.getInstance();
        // The current hour and minute are read before c moves to the target day, because
        // setTimeInMillis(time) would overwrite them.
        c.setTimeInMillis(System.currentTimeMillis());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        //设置默认值
        EventDto event = new EventDto();
        event.setType(type);
        long now = c.getTimeInMillis();
        event.setStartDate(now);

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("user_id", AppContext.getInstance().getUserId());
        bundle.putParcelable(EventDto.TAG, event);

        intent.putExtras(bundle);
        intent.setClass(getActivity(), AddEventActivity.class);
        startActivity(intent);
    }


    /**
     * The date is stored under "time", the key initViews reads; without it the fragment starts on
     * today.
     */
    public static EventsFragment newInstance(LocalDate date) {
        EventsFragment instance = new EventsFragment();
        Bundle args = new Bundle();
        args.putSerializable("time", date);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_events;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Both are created before setClock at the end of this method, which queries the DAO and
        // formats cell times with dateFormat.
        eventDao = new EventDao(getAppContext(), AppContext.getInstance().getUserId());
        dateFormat = new SimpleDateFormat("HH:mm");

        DisplayMetrics this_DisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this_DisplayMetrics);

        //宽度
        columnWidth = this_DisplayMetrics.widthPixels;
        // columnWidth must already be set here, because the add cell is sized to a quarter of it.
        setupAddButton();

        // A missing argument bundle or a missing "time" entry falls back to LocalDate.now().
        LocalDate start = getArguments() != null ? (LocalDate) getArguments().getSerializable("time") : null;
        setClock(start != null ? start : LocalDate.now());

    }

    /**
     * Turns the add cell into an icon plus label. The time and name texts are made INVISIBLE
     * rather than GONE, so they still take up their space.
     */
    private void setupAddButton() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        addRecordRoot.setLayoutParams(param);
        addRecordRoot.findViewById(R.id.tv_event_time).setVisibility(View.INVISIBLE);
        addRecordRoot.findViewById(R.id.tv_event_name).setVisibility(View.INVISIBLE);
        TextView addEvent = (TextView) addRecordRoot.findViewById(R.id.tv_add_event);
        ImageView iv = (ImageView) addRecordRoot.findViewById(R.id.iv_event_icon);
        addEvent.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.button_add_event);
        addRecordRoot.setOnClickListener(new AddMedicineEventClickListener(this));
    }

    /**
     * Appends one cell per EventItem to llEventsListRoot, with a divider before every cell except
     * the first of this call. It never clears the row, so showEvents calls it several times to
     * build one strip. A NONE item shows 00:00 in the none colour and gets no click listener; a
     * real item shows HH:mm, carries its index as a tag and uses the past or upcoming colour.
     */
    public void renderEvents(List events) {
        EventViewHolder holder;
        EventItem item;
        for (int i = 0; i < events.size(); i++) {
            item = (EventItem) events.get(i);
            holder = createEventItem();
            if (item.type == EventDto.Type.NONE) {
                holder.timeView.setText("00:00");
                holder.setTextColor(getContext().getResources().getColor(R.color.main_event_text_none));
            } else {
                holder.timeView.setText(dateFormat.format(item.time));
                // The tag is the index within the list passed to this call, so items rendered
                // after the placeholders still get their own position in items.
                holder.itemView.setTag(i);
                holder.itemView.setOnClickListener(addEventClickListener);
                if (item.time < System.currentTimeMillis()) {
                    holder.setTextColor(getContext().getResources().getColor(R.color.main_event_text_past));
                } else {
                    holder.setTextColor(getContext().getResources().getColor(R.color.main_event_text));
                }
            }
            holder.nameView.setText(item.title);
            // An item whose time has passed shows its selected icon. Placeholders have time 0, so
            // they always take this branch, and both of their icons are event_none.
            if (item.time < System.currentTimeMillis()) {
                holder.iconView.setImageDrawable(item.selectedIcon);
            } else {
                holder.iconView.setImageDrawable(item.icon);
            }
            if (i != 0) {
                this.llEventsListRoot.addView(createDivider());
            }
            this.llEventsListRoot.addView(holder.itemView);
        }
    }

    /**
     * Rebuilds the strip from scratch. nextPosition is the index of the first item later than now,
     * or -1 if there is none.
     */
    public void showEvents(ArrayList items) {
        placeholderEvents.clear();

        this.llEventsListRoot.removeAllViews();
        svEventsListRoot.scrollTo(0, 0);//还原视图
        int i;
        int nextPosition = -1;
        // Stays -1 for an empty list or when every item is at or before now.
        for (i = 0; i < items.size(); i++) {
            EventItem eventItem = (EventItem) items.get(i);
            long time = eventItem.time;
            if (time > System.currentTimeMillis()) {
                nextPosition = i;
                break;
            }
        }
        int extras = 0;
        // When even the first item is upcoming, a none cell leads the strip. extras counts it, so
        // the padding below adds one cell fewer.
        if (nextPosition == 0) {
            List nones = new ArrayList<>();

            nones.add(createNoneEvent());
            renderEvents(nones);

            this.llEventsListRoot.addView(createDivider());
            extras = 1;
        } else if (nextPosition > 0) {
            // Puts the cell just before the next event at the left edge. For example, with the
            // next event at index 3 on a 1080 px wide screen, the offset is (3 - 1) * 1080 / 4 =
            // 540 px.
            int toScrollPosition = (nextPosition - 1) * columnWidth / 4;
            svEventsListRoot.scrollTo(toScrollPosition, 0);
        }

        //判断是否有“无”占位childView,占位childView = 3 - 所有显示childView件数
        int noneCount = maxVisibleCount - (items.size() + extras);

        // noneCount is zero or negative once there are 3 or more cells, so no padding is added.
        // The exception is when the next event is the last item and not the first: then exactly
        // one none cell follows it. For example, 2 past items give 3 - 2 = 1 placeholder; 4 items
        // with the next at index 3 give 3 - 4 = -1, which is forced to 1.
        if (nextPosition > 0 && items.size() - 1 == nextPosition) {
            noneCount = 1;
        }
        if (noneCount > 0) {
            for (i = 0; i < noneCount; i++) {
                placeholderEvents.add(createNoneEvent());
            }
        }

        // With nothing upcoming, the placeholders go first so the past events end the strip;
        // otherwise they come after the items.
        if (nextPosition < 0) {
            renderEvents(placeholderEvents);
            if (placeholderEvents.size() > 0) {
                this.llEventsListRoot.addView(createDivider());
            }
            renderEvents(items);
        } else {
            renderEvents(items);
            if (items.size() > 0) {
                this.llEventsListRoot.addView(createDivider());
            }
            renderEvents(placeholderEvents);
        }
    }

    /**
     * Builds a placeholder with type NONE, time 0 and event_none for both icons; renderEvents
     * branches on the NONE type.
     */
    public EventItem createNoneEvent() {
        EventItem item = new EventItem();
        item.setType(EventDto.Type.NONE);
        item.setTime(0);

        item.setTitle(AppContext.getInstance().getString(R.string.event_name));

        item.setIcons(AppContext.getInstance().getResources().getDrawable(R.drawable.event_none),
                AppContext.getInstance().getResources().getDrawable(R.drawable.event_none));
        return item;
    }

    public View createDivider() {
        return LayoutInflater.from(getAppContext()).inflate(R.layout.main_event_divider, null);
    }

    public EventViewHolder createEventItem() {
        View item = LayoutInflater.from(getAppContext()).inflate(R.layout.main_events_view_item, null);

        // Each cell is a quarter of the screen width, so four fit across before the strip scrolls.
        // The same width drives the scroll offset in showEvents.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(param);

        //Init controller
        TextView timeView = (TextView) item.findViewById(R.id.tv_event_time);
        TextView nameView = (TextView) item.findViewById(R.id.tv_event_name);

        TextView addEvent = (TextView) item.findViewById(R.id.tv_add_event);
        ImageView iv = (ImageView) item.findViewById(R.id.iv_event_icon);
        return new EventViewHolder(this, item, timeView, nameView, addEvent, iv);
    }

    /**
     * One listener is shared by every real event cell; each of those cells carries its index as a
     * view tag.
     */
    private View.OnClickListener addEventClickListener = new EditEventClickListener(this);

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals("action_date_changed")) {
                setClock((LocalDate) intent.getSerializableExtra("time"));
            } else if ("ACTION_REFRESH_CURRENT_EVENTS".equals(intentAction)) {
                items = intent.getParcelableArrayListExtra(EventDto.TAG);
                showEvents(convertToItems(items));
            } else if (intentAction.equals("com.pelderex.baby.action_sync_event_list")) {
                setClock(this.clock);
            } else if (intentAction.equals("com.pelderex.baby.action_login_success")
                    || intentAction.equals("com.pelderex.baby.action_logout")) {
                reloadForUser(AppContext.getInstance().getUserId());
            }else if(intentAction.equals(Intent.ACTION_TIME_TICK)){
                showEvents(convertToItems(items));
            }
        }
    }

}

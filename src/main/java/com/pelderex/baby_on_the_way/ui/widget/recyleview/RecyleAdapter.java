/*
 * Serves a fixed run of 3651 day cards centred on the date the adapter was created, and keeps each
 * card's flip state in a sparse map. Binding combines that state with the day's CalendarInfoBean,
 * fetched only while onTheWay is set, to choose the background and the two text lines. setFront
 * and setOnTheWay change the state and trigger rebinding. Taps report the holder's current adapter
 * position to the DateSelectListener.
 */
package com.pelderex.baby_on_the_way.ui.widget.recyleview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.bean.CalendarInfoBean;

import org.joda.time.LocalDate;

/**
 * One card per day; the middle item is today. A card's front shows the date, its back the cycle
 * stage of that day (stages only while a user is on the way, i.e. logged in).
 */
public class RecyleAdapter extends RecyclerView.Adapter<RecyleAdapter.CardHolder> {
    /**
     * Odd so that index COUNT / 2 = 1825 is today, with 1825 days on each side.
     */
    private static final int COUNT = 3651;
    private final DateSelectListener listener;
    /**
     * Fixed at construction; every position is an offset from this day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Holds true only for turned-over positions; a position never put reads false, which means
     * front.
     */
    private final SparseBooleanArray backs = new SparseBooleanArray();
    private boolean onTheWay;

    public RecyleAdapter(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    public LocalDate getDate(int position) {
        // Position 1825 gives today, 0 gives today minus 1825 days, and 3650 gives today plus
        // 1825.
        return today.plusDays(position - COUNT / 2);
    }

    public void setFront(int position, boolean isFront) {
        backs.put(position, !isFront);
        notifyItemChanged(position);
    }

    public boolean isFront(int position) {
        return !backs.get(position);
    }

    public void setOnTheWay(boolean onTheWay) {
        this.onTheWay = onTheWay;
        // Every card's back depends on this flag, so all items are rebound.
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        LocalDate date = getDate(position);
        // Null when no one is on the way or when no info exists for the date; the branches below
        // then fall back to the plain background and date-only text.
        CalendarInfoBean info = onTheWay ? CalendarInfoBean.getCalendarInfoBeanByDate(date) : null;
        boolean front = isFront(position);
        holder.itemView.setBackgroundResource(info == null ? R.drawable.date_period_none_big : info.getBigBgResId());
        holder.dayView.setText(front ? String.valueOf(date.getDayOfMonth()) : (info == null ? "" : info.getPeriodTxt()));
        // The front shows month-day plus a short weekday name in the default locale; the back
        // shows getDaysInPeriod of the info, or only month-day without info.
        holder.weekView.setText(front ? date.toString("MM-dd EEE") : (info == null ? date.toString("MM-dd") : String.valueOf(info.getDaysInPeriod())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind time, since the holder may have
                // been rebound or moved; it can be RecyclerView.NO_POSITION while an update is
                // pending.
                listener.onDateSelect(v, holder.getAdapterPosition());
            }
        });
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView dayView;
        final TextView weekView;

        CardHolder(View itemView) {
            super(itemView);
            dayView = (TextView) itemView.findViewById(R.id.tv_card_day);
            weekView = (TextView) itemView.findViewById(R.id.tv_card_week);
        }
    }
}

/*
 * Feeds a list of days, one row per calendar day, each row holding a nested event list and an
 * optional record panel. setItems and appendItems pass the full stored event list to the owning
 * fragment, which groups it into a map keyed by day timestamp and returns the keys sorted; dayKeys
 * then maps row positions into that map. getView builds the day header from a shared Calendar,
 * gives the inner ListView a fresh HistoryEventAdapter and asks the fragment to size it. getCount
 * also toggles the fragment's empty view.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shu.dong.shu.plugin.widget.ScaleLinearLayout;

class HistoryDayAdapter extends BaseAdapter {

	final PatientHistoryFragment fragment;
	/**
	 * Stays empty until setItems or appendItems runs, so getCount returns 0 and no row is
	 * requested while dayKeys is still null.
	 */
	private Map eventsByDay = new HashMap();
	private List items = new ArrayList();
	private Long[] dayKeys;
	/**
	 * One Calendar is reused for every row header; getView sets its time before each read.
	 */
	private Calendar calendar;

	protected HistoryDayAdapter(PatientHistoryFragment fragment) {
		this.fragment = fragment;
		calendar = Calendar.getInstance();
	}

	void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
		// Grouping runs over this.items, the adapter's own copy, so a later append regroups old
		// and new events together.
		eventsByDay = fragment.groupEventsByDate(this.items);
		dayKeys = fragment.sortDateKeys(eventsByDay);
		notifyDataSetChanged();
	}

	public List getDayEvents(int position) {
		return (List) eventsByDay.get(dayKeys[position]);
	}

	/**
	 * Regroups the whole list, not just the added events, so a new page's events that fall on a
	 * day already shown merge into that day's row. An empty batch changes nothing and triggers no
	 * redraw.
	 */
	final void appendItems(List addedItems) {
		if (addedItems.size() > 0) {
			items.addAll(addedItems);
			eventsByDay = fragment.groupEventsByDate(items);
			dayKeys = fragment.sortDateKeys(eventsByDay);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// Each count query also shows the fragment's empty view when there are no days and hides
		// it otherwise.
		if (eventsByDay.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		return eventsByDay.size();
	}

	@Override
	public Object getItem(int position) {
		return getDayEvents(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_patient_history,
					null);

			// Child views are cached as keyed tags so recycled rows skip findViewById; the plain
			// setTag(position) below does not disturb these keyed entries.
			convertView.setTag(R.id.item_mood_week, convertView.findViewById(R.id.item_mood_week));
			convertView.setTag(R.id.list_patient_event, convertView.findViewById(R.id.list_patient_event));
			convertView.setTag(R.id.item_mood_date, convertView.findViewById(R.id.item_mood_date));
			convertView.setTag(R.id.layout_patient_record, convertView.findViewById(R.id.layout_patient_record));
		}

		ListView lvEvents = (ListView) convertView
				.getTag(R.id.list_patient_event);
		ScaleLinearLayout layoutRecords = (ScaleLinearLayout) convertView.getTag(R.id.layout_patient_record);
		
		lvEvents.setDivider(null);
		convertView.setTag(position);
		TextView tvWeek = (TextView) convertView.getTag(R.id.item_mood_week);
		TextView tvDate = (TextView) convertView.getTag(R.id.item_mood_date);

		calendar.setTimeInMillis(dayKeys[position].longValue());
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a seven-entry week-name
		// array from 0.
		tvWeek.setText(fragment.getResources().getStringArray(R.array.long_week_list)[calendar
				.get(Calendar.DAY_OF_WEEK) - 1]);
		// MONTH is zero-based; March 5 gives 2, so the header reads "3.5".
		tvDate.setText(String.format("%d.%d", calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH)));

		lvEvents.setAdapter(new HistoryEventAdapter(fragment, getDayEvents(position)));
		List eventList = getDayEvents(position);
		if(fragment.filterValidEvents(eventList).size() > 0){
			layoutRecords.setVisibility(View.VISIBLE);
			fragment.fillRecordLayout(fragment.getActivity(), eventList, layoutRecords);
			convertView.findViewById(R.id.patient_item_diver).setVisibility(
					View.VISIBLE);
		}else{
			// Clears records left in a recycled row by the day it showed before, then hides the
			// panel and its divider.
			if(layoutRecords.getChildCount() > 0){
				layoutRecords.removeAllViews();
			}
			layoutRecords.setVisibility(View.GONE);
			convertView.findViewById(R.id.patient_item_diver).setVisibility(
					View.GONE);
		}
		// Runs after the adapter is set so the inner list's height can be measured from its rows.
		fragment.adjustListViewHeight(lvEvents);
		return convertView;
	}
}

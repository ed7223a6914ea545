/*
 * Renders one day's events as rows of time, icon and name, backing the inner list of each day row
 * built by HistoryDayAdapter. The list is used as passed in, not copied. getView picks one of two
 * layouts by event type and fills it; for medicine, luteum and other-check events the fragment
 * also supplies a line of detail text. A new row is inflated on every call, so nothing from an
 * earlier binding carries over.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.EventDto;

import java.text.SimpleDateFormat;
import java.util.List;

class HistoryEventAdapter extends BaseAdapter {
	final PatientHistoryFragment fragment;
	private List events;
	/**
	 * Created per adapter; formats start dates as 24-hour time, e.g. 14:05.
	 */
	private SimpleDateFormat timeFormat;

	public HistoryEventAdapter(PatientHistoryFragment fragment, List events) {
		this.fragment = fragment;
		this.events = events;
		timeFormat = new SimpleDateFormat("HH:mm");
	}

	public EventDto getEvent(int position) {
		return (EventDto) events.get(position);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView tvExpand = null;
		EventDto event = getEvent(position);

		EventDto.Type type = getEvent(position).getType();
		// Only these three types get the layout containing item_event_expand, and tvExpand stays
		// null for every other type. The switch below writes tvExpand only for the same three, so
		// a new type that needs detail text must be added in both places.
		if (type.equals(EventDto.Type.MEDICINE)
				|| type.equals(EventDto.Type.LUTEUM)
				|| type.equals(EventDto.Type.OTHER)) {
			// convertView is ignored, so a row of one layout is never rebound as the other.
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_history_event2, null);
			tvExpand = (TextView) view.findViewById(R.id.item_event_expand);

		} else {
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_history_event1,
					null);
		}

		TextView tvTime = (TextView) view.findViewById(R.id.item_event_time);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.item_event_icon);
		TextView tvName = (TextView) view.findViewById(R.id.item_event_name);

		tvTime.setText(timeFormat.format(event.getStartDate()));
		// Each case sets the matching icon and name; a type not listed keeps whatever the inflated
		// layout defines.
		switch (event.getType()) {
		case MEDICINE:
			ivIcon.setImageResource(R.drawable.button_icon_event_medicine);
			tvName.setText(R.string.event_name_medicine);
			tvExpand.setText(fragment.medicineText(event));
			break;

		case INJECTION:
			ivIcon.setImageResource(R.drawable.button_icon_event_injection);
			tvName.setText(R.string.event_name_injection);
			break;

		case OVUM:
			ivIcon.setImageResource(R.drawable.button_icon_event_ovum);
			tvName.setText(R.string.event_name_ovum);
			break;

		case SPERM:
			ivIcon.setImageResource(R.drawable.button_icon_event_sperm);
			tvName.setText(R.string.event_name_sperm);
			break;

		case EMBRYO:
			ivIcon.setImageResource(R.drawable.button_icon_event_embryo);
			tvName.setText(R.string.event_name_embryo);
			break;

		case PREGNANT:
			ivIcon.setImageResource(R.drawable.button_icon_event_pregnancy);
			tvName.setText(R.string.event_name_pregnancy);
			break;

		case INSEMINATION:
			ivIcon.setImageResource(R.drawable.button_icon_event_insemination);
			tvName.setText(R.string.event_name_insemination);
			break;

		case ULTRASONIC:
			ivIcon.setImageResource(R.drawable.button_icon_event_ultrasonic);
			tvName.setText(R.string.event_name_ultrasonic);
			break;

		case LUTEUM:
			ivIcon.setImageResource(R.drawable.button_icon_event_luteum);
			tvName.setText(fragment.getString(R.string.event_name_luteum));
			tvExpand.setText(fragment.luteumText(event));
			break;

		case OTHER:
			ivIcon.setImageResource(R.drawable.button_icon_event_more);
			tvName.setText(fragment.getString(R.string.event_name_other));
			tvExpand.setText(fragment.checkItemText(event));
			break;

		case BLOOD:
			ivIcon.setImageResource(R.drawable.button_icon_event_blood);
			tvName.setText(fragment.getString(R.string.event_name_blood));
			break;
		}

		// The last row hides its divider; no branch restores it because rows are never reused.
		if (position == events.size() - 1) {
			view.findViewById(R.id.item_event_divder).setVisibility(View.GONE);
		}
		return view;
	}

}

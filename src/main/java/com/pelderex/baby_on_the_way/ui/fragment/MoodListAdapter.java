/*
 * Backs the mood list of MoodListFragment. The adapter keeps its own copy of the MoodDto entries,
 * and setMoods or addMoods change that copy and then notify the list. getCount also shows or hides
 * the fragment's empty view, so the empty view follows whatever size the list has when the widget
 * asks. getView fills a row with the weekday, a month.day date, the text and the thumbnails. It
 * also tags the row with its position, so the shared MoodItemClickListener can find the mood.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MoodDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shu.dong.shu.plugin.widget.PhotoWallView;

class MoodListAdapter extends BaseAdapter {
	final MoodListFragment fragment;

	private View.OnClickListener itemClickListener = new MoodItemClickListener(this);
	/**
	 * A raw list, so every element is cast to MoodDto when read.
	 */
	private ArrayList moods = new ArrayList();
	/**
	 * One Calendar is shared by all rows. getView resets its time from the mood before reading any
	 * field, so one row never shows another row's date.
	 */
	private Calendar calendar = Calendar.getInstance();

	protected MoodListAdapter(MoodListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returns the id of the last mood held, or null when there are none.
	 */
	final String getLastMoodId() {
		if (moods.size() == 0) {
			return null;
		} else {
			return ((MoodDto) moods.get(moods.size() - 1)).getId();
		}
	}

	/**
	 * The entries are copied, so later changes to the caller's list do not reach the adapter.
	 */
	void setMoods(List moods) {
		this.moods.clear();
		this.moods.addAll(moods);
		notifyDataSetChanged();
	}

	final void addMoods(List moods) {
		this.moods.addAll(moods);
		notifyDataSetChanged();
	}

	public MoodDto getMood(int position) {
		return ((MoodDto) moods.get(position));
	}

	public void removeMood(String id) {
		// Removes only the first mood with a matching id. The break ends the loop right after the
		// removal, so the iterator never steps on the changed list. If no id matches, the list is
		// unchanged but observers are still notified.
		for (MoodDto mood : (ArrayList<MoodDto>) moods) {
			if (mood.getId().equals(id)) {
				moods.remove(mood);
				break;
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The empty view is visible only while there are no moods.
		if (moods.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		return moods.size();
	}

	@Override
	public Object getItem(int position) {
		return getMood(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift after setMoods or removeMood.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// A new row is inflated once and caches its child views as keyed tags, so a recycled row
		// can skip the findViewById lookups.
		if (convertView == null) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.list_item_mood, null);
			view.setTag(R.id.item_mood_week,
					view.findViewById(R.id.item_mood_week));
			view.setTag(R.id.item_mood_date,
					view.findViewById(R.id.item_mood_date));
			view.setTag(R.id.item_mood_photo_wall,
					view.findViewById(R.id.item_mood_photo_wall));
			view.setTag(R.id.item_mood_content,
					view.findViewById(R.id.item_mood_content));
			view.setOnClickListener(itemClickListener);
		} else {
			view = convertView;
		}

		// The plain tag carries the position for MoodItemClickListener. It is kept apart from the
		// keyed tags, so both live on the same view.
		view.setTag(position);

		TextView dayOfWeekView = (TextView) view
				.getTag(R.id.item_mood_week);
		TextView dateView = (TextView) view.getTag(R.id.item_mood_date);
		PhotoWallView photoWallList = (PhotoWallView) view
				.getTag(R.id.item_mood_photo_wall);
		TextView contentView = (TextView) view
				.getTag(R.id.item_mood_content);

		MoodDto mood = getMood(position);
		calendar.setTimeInMillis(mood.getDate());

		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes the week array from 0 with
		// Sunday at index 0.
		dayOfWeekView.setText(fragment.getResources().getStringArray(
				R.array.long_week_list)[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		// MONTH counts from 0, hence the +1. For example, March 5 prints as "3.5", with no zero
		// padding.
		dateView.setText(String.format("%d.%d",
				Integer.valueOf(calendar.get(Calendar.MONTH) + 1),
				Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
		contentView.setText(mood.getContent());

		ArrayList thumbList=new ArrayList();
		// Each thumbnail path gets its own intent, which names the fragment's broadcast component
		// and carries the TAG_MOOD_LIST tag. Whatever loadThumb returns for the path is added to
		// the wall in order.
		for (String pic : (ArrayList<String>) mood.getThumbList()) {
			Intent intent = new Intent();
			intent.setComponent(fragment.getBroadcastComponent());
			intent.putExtra("tag","TAG_MOOD_LIST");
			thumbList.add(fragment.bitmapLoader.loadThumb(intent, pic));
		}
		photoWallList.setBitmapList(thumbList);
		// A mood with no thumbnails hides the photo wall.
		if(thumbList.size()>0) photoWallList.setVisibility(View.VISIBLE);
		else photoWallList.setVisibility(View.GONE);

		return view;
	}
}

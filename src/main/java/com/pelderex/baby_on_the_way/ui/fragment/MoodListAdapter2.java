/*
 * List adapter for PersonHistoryFragment's moods, keeping its own list that is replaced on refresh
 * and extended when loading more. Each row shows the weekday, the month and day, the text and a
 * wall of thumbnails loaded through the fragment's imageLoader. Rows are reused by caching child
 * views under keyed tags, while the plain tag holds the position that MoodItemClickListener2 reads
 * to open the detail page.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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

class MoodListAdapter2 extends BaseAdapter {
	
	final PersonHistoryFragment fragment;
	private ArrayList<MoodDto> items = new ArrayList<MoodDto>();
	private Calendar calendar;
	
	private View.OnClickListener itemClickListener = new MoodItemClickListener2(this);
	
	protected MoodListAdapter2(PersonHistoryFragment owner) {
		fragment = owner;
		calendar = Calendar.getInstance();
	}

	/**
	 * Gives the last mood's id, which the pull listener uses as the anchor for loading more, or
	 * null on an empty list.
	 */
	final String getLastMoodId() {
		return items.size() == 0 ? null : items.get(items.size() - 1).getId();
	}
	
	void replaceItems(List<MoodDto> src) {
		items.clear();
		items.addAll(src);
		notifyDataSetChanged();
	}
	
	final void addItems(List<MoodDto> shadow) {
		items.addAll(shadow);
		notifyDataSetChanged();
	}
	
	public MoodDto getMood(int position) {
		return items.get(position);
	}
	
	/**
	 * Removes only the first mood with this id and stops iterating right away; notifies even when
	 * nothing matched.
	 */
	public void removeMood(String mid) {
		for (MoodDto original : items) {
			if (original.getId().equals(mid)) {
				items.remove(original);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Counting also shows the fragment's empty view whenever the list is empty and hides it
		// otherwise.
		if (items.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMood(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_mood, null);
			// Child views are cached under their own ids as tag keys so a recycled row skips the
			// lookups.
			convertView.setTag(R.id.item_mood_week, convertView.findViewById(R.id.item_mood_week));  //present day of week
			convertView.setTag(R.id.item_mood_date, convertView.findViewById(R.id.item_mood_date));  //present month & date
			convertView.setTag(R.id.item_mood_photo_wall, convertView.findViewById(R.id.item_mood_photo_wall));
			convertView.setTag(R.id.item_mood_content, convertView.findViewById(R.id.item_mood_content));
			// One listener serves all rows and tells them apart by the position tag.
			convertView.setOnClickListener(itemClickListener);
		}
		// Set on every bind, so a recycled row reports its current position.
		convertView.setTag(Integer.valueOf(position));
		
		TextView weekdayView = (TextView) convertView.getTag(R.id.item_mood_week);
		TextView moonView = (TextView) convertView.getTag(R.id.item_mood_date);
		PhotoWallView photoWallView = (PhotoWallView) convertView.getTag(R.id.item_mood_photo_wall);
		TextView contentView = (TextView) convertView.getTag(R.id.item_mood_content);
		
		MoodDto original = getMood(position);
		// The shared calendar is reset from the mood's millisecond date on each bind.
		calendar.setTimeInMillis(original.getDate());
		
		String[] weekList = fragment.getResources().getStringArray(R.array.long_week_list);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Tuesday, value 3, reads entry 2 of
		// long_week_list.
		weekdayView.setText(weekList[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		// MONTH counts from 0, so March 5 prints as 3.5.
		moonView.setText(String.format("%d.%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
		contentView.setText(original.getContent());
		
		ArrayList<String> thumbList = original.getThumbList();
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		
		// Each thumbnail request carries an intent tagged TAG_MOOD_LIST aimed at the fragment's
		// component, and results are kept in thumbnail order.
		for (String url : thumbList) {
			Intent imgData = new Intent();
			imgData.setComponent(fragment.getBroadcastComponent());
			imgData.putExtra("tag", "TAG_MOOD_LIST");
			Bitmap bitmap = fragment.imageLoader.loadThumb(imgData, url);
			bitmapList.add(bitmap);
		}
		
		photoWallView.setBitmapList(bitmapList);
		// The wall is hidden for moods without thumbnails.
		if (bitmapList.size() > 0) {
			photoWallView.setVisibility(View.VISIBLE);
		} else {
			photoWallView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}

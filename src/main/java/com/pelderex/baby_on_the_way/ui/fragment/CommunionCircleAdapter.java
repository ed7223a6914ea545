/*
 * List adapter for the communion fragment's circles. setCircles replaces its own list on a
 * refresh, addCircles extends it on load-more, and getLastCircleId supplies the paging cursor for
 * the next fetch. Each row caches its child views as keyed view tags when first inflated, and
 * carries its position as the plain tag, which the shared click listener reads. getCount also
 * shows or hides the fragment's empty view as a side effect.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import java.util.ArrayList;

class CommunionCircleAdapter extends BaseAdapter {

	final BbsCommunionFragment fragment;
	private View.OnClickListener itemClickListener = new CommunionCircleClickListener(
			this);
	private ArrayList<MyCircleDto> circles = new ArrayList<MyCircleDto>();

	protected CommunionCircleAdapter(BbsCommunionFragment fragment) {
		this.fragment = fragment;
	}

	public MyCircleDto getCircle(int position) {
		return circles.get(position);
	}

	/**
	 * Id of the last circle, or null when the list is empty. Loading more on an empty list
	 * therefore passes the same null cursor that a refresh passes.
	 */
	public String getLastCircleId() {
		return circles.size() > 0 ? circles.get(circles
				.size() - 1).getId() : null;
	}

	public void setCircles(ArrayList<MyCircleDto> circles0) {
		circles.clear();
		circles.addAll(circles0);
		notifyDataSetChanged();
	}

	public void addCircles(ArrayList<MyCircleDto> circles0) {
		circles.addAll(circles0);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Every time the list asks for the count, the empty view is shown if there are no circles
		// and hidden otherwise.
		if (circles.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return getCircle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity())
					.inflate(R.layout.list_item_bbs_communion_circle, null);
			convertView.setTag(R.id.item_communion_photo, convertView
					.findViewById(R.id.item_communion_photo));
			convertView.setTag(R.id.item_communion_name, convertView
					.findViewById(R.id.item_communion_name));
			convertView.setTag(R.id.item_communion_description, convertView
					.findViewById(R.id.item_communion_description));
			convertView.setTag(R.id.item_communion_post_num, convertView
					.findViewById(R.id.item_communion_post_num));
			convertView.setOnClickListener(itemClickListener);
		}
		// This plain tag is separate from the keyed view tags and holds the row's position for the
		// click listener; it is rewritten on each bind because rows are recycled.
		convertView.setTag(position);
		MyCircleDto circle = getCircle(position);
		ImageView icon = (ImageView) convertView
				.getTag(R.id.item_communion_photo);
		Intent intent = new Intent();
		intent.setComponent(fragment.getBroadcastComponent());
		intent.putExtra("tag", "TAG_CIRCLE_ICON");
		icon.setImageBitmap(fragment.imageLoader.loadThumb(intent, circle
				.getPhotoUrl()));
		TextView name = (TextView) convertView
				.getTag(R.id.item_communion_name);
		name.setText(circle.getName());
		TextView description = (TextView) convertView
				.getTag(R.id.item_communion_description);
		description.setText(circle.getDescription());
		TextView postNum = (TextView) convertView
				.getTag(R.id.item_communion_post_num);
		postNum.setText(String.valueOf(circle.getPostNum()));
		// Alternates row backgrounds: positions 0, 2, 4 get the dark item color, and positions 1,
		// 3 get white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.item_background_black));
		} else {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}
}

/*
 * Backs a four-cell grid for PersonFragment: each cell shows the image from pregnancyIcons and the
 * text from pictureTypes at its position, and tapping the icon opens the matching medical history.
 * Reused cells keep their views in an IconViewHolder stored as the view tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

public class IconGridAdapter extends BaseAdapter {
	
	final PersonFragment fragment;
	private Context context;
	
	public IconGridAdapter(PersonFragment f, Context context) {
		super();
		fragment = f;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Fixed at four, so both fragment arrays need at least four entries.
		return 4;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		IconViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bear_and_rear_better_children, null);
			viewHolder = new IconViewHolder(this);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_icon_bear_better);
			viewHolder.title = (TextView)convertView.findViewById(R.id.tv_bear_better);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IconViewHolder)convertView.getTag();
		}
		viewHolder.icon.setImageResource(fragment.pregnancyIcons[arg0]);
		viewHolder.title.setText(fragment.pictureTypes[arg0]);
		// A new listener on each bind keeps a recycled cell's index current.
		viewHolder.icon.setOnClickListener(new IconClickListener2(this, arg0));
		return convertView;
	}

}

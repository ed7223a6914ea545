/*
 * Shows the fragment's circles as rows with alternating shading and marks a row's button as
 * selected. Listeners on both the button and the whole row choose that circle.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class CircleChooseAdapter extends BaseAdapter {
	
	CircleChooseAdapter(BabyCircleChooseFragment fm) {
		fragment = fm;
	}

	@Override
	public int getCount() {
		return fragment.circles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when no recycled view is passed in. The child views are
		// looked up again on every call, because no holder is cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.circle_stage_list_item, null);
		}
		TextView label = ((TextView) convertView.findViewById(R.id.tv_my_circle_stage));
		Button logo = ((Button) convertView.findViewById(R.id.btn_my_circle_stage));
		label.setText(((Circle) fragment.circles.get(position)).getCircleName());
		// The button is selected when the row is the fragment's selectedIndex or its circle name
		// equals the name saved under "baby_circle_name". For example, row 3 is selected if
		// selectedIndex is 3, or if that circle's name matches the saved one.
		if (position != fragment.selectedIndex
				&& !((Circle) fragment.circles
						.get(position))
						.getCircleName()
						.equals(AppPrefs.getString(fragment.getActivity(),
								"baby_circle_name"))) {
			logo.setSelected(false);
		} else {
			logo.setSelected(true);
		}

		// New listeners are made on each bind, so a recycled view acts on the position it shows
		// now, not the one it was first built for.
		logo.setOnClickListener(new CircleStageClickListener(this, position));
		convertView.setOnClickListener(new CircleStageRowClickListener(this, position));
		// Even positions get the dark item background and odd positions white, so rows 0, 2 and 4
		// are shaded.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.item_background_black));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	final BabyCircleChooseFragment fragment;
}

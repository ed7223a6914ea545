/*
 * Lists the circles in MotherCircleChooseFragment.circles, one row per circle with its name and a
 * choose button. A row's button shows as selected when its position equals the fragment's
 * selectedPosition, or when its name matches the stored mother_circle_name preference. The button
 * and the whole row each get a click listener bound to the row position. Rows alternate between a
 * resource colour and white.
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

class MotherCircleAdapter extends BaseAdapter {
	final MotherCircleChooseFragment fragment;

	MotherCircleAdapter(MotherCircleChooseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		
		// The count reads the fragment's list directly, so notifyDataSetChanged must follow any
		// change to that list.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.circle_stage_list_item, null);
		}
		TextView circlename = (TextView) convertView
				.findViewById(R.id.tv_my_circle_stage);
		Button chooseBtn = (Button) convertView
				.findViewById(R.id.btn_my_circle_stage);
		circlename.setText(((Circle) fragment.circles.get(position)).getCircleName());

		// Either test alone selects the button. For example, with selectedPosition 2 and a stored
		// name matching row 0, both rows 0 and 2 show as selected.
		if (position == fragment.selectedPosition
				|| ((Circle) fragment.circles.get(position)).getCircleName()
						.equals(AppPrefs.getString(
								fragment.getActivity(), "mother_circle_name"))) {
			chooseBtn.setSelected(true);
		} else {
			chooseBtn.setSelected(false);
		}

		// Listeners are created anew on every bind, so a recycled row always reports the position
		// it shows now.
		chooseBtn.setOnClickListener(new MotherCircleButtonClickListener(this,
				position));
		convertView.setOnClickListener(new MotherCircleRowClickListener(this,
				position));

		// Even positions use item_background_black and odd positions use white: row 0 is coloured
		// and row 1 is white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.item_background_black));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
}

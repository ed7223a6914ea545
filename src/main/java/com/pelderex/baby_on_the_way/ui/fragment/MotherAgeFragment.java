/*
 * Offers mothers' ages 20 to 50 in a list and attaches a click listener to each row that carries
 * that age string.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.List;

public class MotherAgeFragment extends AbsListFragment {

	@Override
	protected View createItemView(int position, View convertView, Object item) {
		String age = (String) item;
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_medical_resource, null);
		TextView tvAge = (TextView) v
				.findViewById(R.id.tv_info_resource_list_city);
		tvAge.setText(age);
		// Rows alternate in color: even positions use item_background_black and odd positions are
		// white.
		if (position % 2 == 0) {
			v.setBackgroundColor(getActivity().getResources().getColor(
					R.color.item_background_black));
		} else {
			v.setBackgroundColor(Color.WHITE);
		}
		v.setOnClickListener(new MotherAgeClickListener(this, age));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.circle_mother_same_age);
		List<String> list = new ArrayList<String>();
		// The upper bound is exclusive, so this gives 31 entries, "20" through "50".
		for (int i = 20; i < 51; i++) {
			list.add(String.valueOf(i));
		}
		setData(list);
	}

}

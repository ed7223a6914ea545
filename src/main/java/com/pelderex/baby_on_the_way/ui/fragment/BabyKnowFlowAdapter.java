/*
 * Provides a fixed list of eight flow rows. Each row layout is inflated once, and its four child
 * views are kept in a holder stored as the view's tag. The fragment's bindStage fills a row with
 * its content for the given position.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

class BabyKnowFlowAdapter extends BaseAdapter {
	
	BabyKnowFlowAdapter(BabyKnowFlowFragment fm) {
		fragment = fm;
	}
	
	@Override
	public int getCount() {
		// The row count is a constant and does not depend on any data list.
		return 8;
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
		FlowItemViewHolder holder;
		// A recycled row already holds a holder from an earlier call, so findViewById runs only
		// for a newly inflated row.
		if (convertView == null) {
			holder = new FlowItemViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.list_item_know_flow, null);
			holder.sequenceView = ((TextView)convertView
					.findViewById(R.id.tv_flow_sequence));
			holder.titleView = ((TextView)convertView.findViewById(R.id.tv_flow_title));
			holder.logo1View = ((ImageView)convertView.findViewById(R.id.btn_flow_logo1));
			holder.logo2View =((ImageView) convertView
					.findViewById(R.id.btn_flow_logo2));
			convertView.setTag(holder);
		} else {
			holder = (FlowItemViewHolder)convertView.getTag();
		}

		fragment.bindStage(position, holder);

		// The white background is set on every call, recycled rows included, after the fragment
		// has bound the row.
		convertView.setBackgroundColor(Color.WHITE);
		return convertView;
	}

	final BabyKnowFlowFragment fragment;
}

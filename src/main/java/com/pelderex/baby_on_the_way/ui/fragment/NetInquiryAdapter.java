/*
 * Shows a fixed five inquiry rows with no data behind them: getItem returns null and every id is
 * 0. Tapping a row's content opens the clinic inquiry screen, and tapping its head view opens the
 * inquiry dialog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.HeadView;

class NetInquiryAdapter extends BaseAdapter {

	final NetInquiryFragment fragment;

	NetInquiryAdapter(NetInquiryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return 5;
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

		View view = convertView;
		NetInquiryViewHolder holder;

		// The holder is stored as the plain tag on inflation and read back for recycled rows.
		if (view == null) {
			holder = new NetInquiryViewHolder(this);
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.list_item_net_inquiry, null);
			holder.headView = (HeadView) view.findViewById(R.id.iv_net_inquiry_head);
			holder.contentView = view.findViewById(R.id.tv_net_inquiry_content);
			view.setTag(holder);
		} else {
			holder = (NetInquiryViewHolder) view.getTag();
		}
		
		// Stripes the rows: positions 0, 2 and 4 are white, while 1 and 3 take the divider color.
		if(position % 2 == 0) {
			view.setBackgroundColor(Color.WHITE);
		} else {
			view.setBackgroundColor(this.fragment.getResources().getColor(R.color.divider));
		}
		
		// New listeners are attached on every bind and replace the previous ones.
		holder.contentView.setOnClickListener(new ClinicInquiryClickListener(this));
		holder.headView.setOnClickListener(new NetInquiryActionListener(this));
		return view;
	}

}

/*
 * Provides the list rows for the medical report history screen. Each row is inflated once and then
 * reused through a view holder stored in the view's tag.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

class HistoryMedicalReportAdapter extends BaseAdapter {
	final HistoryMedicalReportActivity activity;
	HistoryMedicalReportAdapter(HistoryMedicalReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is a fixed 10 rows. getItem returns null and getItemId returns 0 for every
		// position, so callers cannot rely on item data or stable ids here.
		return 10;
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
		HistoryMedicalReportViewHolder viewHolder = null;
		// A new view is inflated only when none is recycled. The four text views are looked up
		// once and cached in the holder set as the view's tag, and recycled views read them back
		// from that tag.
		if (convertView == null) {
			viewHolder = new HistoryMedicalReportViewHolder(this);
			// The layout is inflated without a parent, so the row does not take layout parameters
			// from the list.
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_history_medical_report, null);
			viewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_clinic_report_question);
			viewHolder.replyTimeView = (TextView) convertView.findViewById(R.id.tv_clinic_report_reply_time);
			viewHolder.doctorNameView = (TextView) convertView.findViewById(R.id.tv_clinic_report_doctor_name);
			viewHolder.replyContentView = (TextView) convertView.findViewById(R.id.tv_clinic_report_reply_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((HistoryMedicalReportViewHolder) convertView.getTag());
		}
		// Rows alternate by index: even positions are white and odd positions use the divider
		// color, so 0 is white, 1 is divider and 2 is white. Both branches set a color, so a
		// recycled view never keeps its old shade.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.divider));
		}
		return convertView;
	}
}

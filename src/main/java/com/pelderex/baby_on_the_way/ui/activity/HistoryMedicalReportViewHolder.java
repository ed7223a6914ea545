/*
 * Caches the four text views of a medical report list row so a recycled row skips the findViewById
 * lookups.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.TextView;

class HistoryMedicalReportViewHolder {
	final HistoryMedicalReportAdapter adapter;
	HistoryMedicalReportViewHolder(HistoryMedicalReportAdapter adapter) {
		this.adapter = adapter;
	}

	TextView questionView;
	TextView replyTimeView;
	TextView doctorNameView;
	TextView replyContentView;
}

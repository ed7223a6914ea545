/*
 * A SingleListView that uses YearAdapter and the picker's shared row count, starting scrolled to
 * its top row.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;

class YearListView extends SingleListView {
	final DatePickerView datePickerView;

	public YearListView(DatePickerView datePickerView, Context context) {
		super(context, datePickerView.number, false);
		this.datePickerView = datePickerView;
		setSelection(0);
	}

	protected SingleAdapter createAdapter() {
		return new YearAdapter(this);
	}
}

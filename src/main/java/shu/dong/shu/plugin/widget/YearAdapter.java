/*
 * Labels rows with years 1 to 10000, with three blank rows at each end, for the picker's year
 * list.
 */
package shu.dong.shu.plugin.widget;

import shu.dong.shu.plugin.Res;

class YearAdapter extends SingleListView.SingleAdapter {
	final YearListView yearListView;

	YearAdapter(YearListView yearListView) {
		super(yearListView);
		this.yearListView = yearListView;
	}

	public int getCount() {
		return 10006;
	}

	public String getItem(int position) {
		// Row 3 shows year 1.
		if ((position < 3) || (position > 10002)) {
			return "";
		} else {
			return yearListView.getResources().getString(Res.string.date_picker_year,
					position - 2);
		}
	}
}

/*
 * Opens single-select dialog type 3 for the price option, with the currently shown price
 * preselected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class HeartLetTheYearsFirstOptionClickListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsFirstOptionClickListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Index 0 is used when the text is still the placeholder or matches no option. If several
		// options match, the last one wins. For example, text equal to priceOptions[2] preselects
		// 2.
		int choose = 0;
		String price = activity.acceptPriceText.getText().toString();
		if (!price.equals(activity.notSelectText)) {
			for (int i = 0; i < activity.priceOptions.length; i++) {
				if (price.equals(activity.priceOptions[i])) {
					choose = i;
				}
			}
		}
		activity.showSingleSelectDialog(3, choose);
	}
}

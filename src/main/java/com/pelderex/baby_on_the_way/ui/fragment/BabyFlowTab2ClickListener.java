/*
 * Starts the flow activity from the host fragment on click, and picks tab 2 through the "flow_tab"
 * extra.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.BabyFlowActivity;

class BabyFlowTab2ClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				BabyFlowActivity.class);
		// The nine tab listeners share this code and differ only in this index, from 0 to 8.
		intent.putExtra("flow_tab", 2);
		fragment.startActivity(intent);
	}

	BabyFlowTab2ClickListener(BabyKnowFlowFragment fm) {
		fragment = fm;
	}

	final BabyKnowFlowFragment fragment;
}

/*
 * Holds the four child views of one flow row so the adapter can rebind a recycled row without
 * looking them up again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class FlowItemViewHolder {

    TextView sequenceView;
    TextView titleView;
    ImageView logo1View;
    ImageView logo2View;
    
	FlowItemViewHolder(BabyKnowFlowAdapter a) {
        adapter = a;
    }
    
    final BabyKnowFlowAdapter adapter;
}

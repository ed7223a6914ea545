/*
 * Opens the intima thickness picker seeded from the stored value.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.text.TextUtils;

/**
 * 内膜厚度：按已填的值（整数.小数）打开选择
 */
class IntimaClickListener implements View.OnClickListener {
    final AddEventActivity activity;


    IntimaClickListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        int first = 0, second = 0;
        String intima = activity.event.getEventBean().getIntima();
        if (!TextUtils.isEmpty(intima)) {
            // split takes a regex, so the dot is escaped. Example: "6.5" gives first 6 and second
            // 5; "7" gives 7 and 0.
            String[] parts = intima.split("\\.");
            // Parts that are not plain integers make parseInt throw.
            first = Integer.parseInt(parts[0]);
            if (parts.length > 1) {
                second = Integer.parseInt(parts[1]);
            }
        }
        // An empty stored value opens the picker at 0 and 0.
        activity.showFollicleDialog(10022, first, second);
    }
}

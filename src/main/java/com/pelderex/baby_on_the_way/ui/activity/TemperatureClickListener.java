/*
 * Opens the temperature picker, preset from the event's stored temperature text.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.TextUtils;
import android.view.View;

class TemperatureClickListener implements View.OnClickListener {

    final AddEventActivity activity;

    TemperatureClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int first = 0, second = 0;
        String temperature = activity.event.getEventBean().getTemperature();
        if (!TextUtils.isEmpty(temperature)) {
            // Example: 36.5 splits into 36 and 5, giving dialog values 1 and 5. Empty or dot-less
            // text leaves both at 0, so the first value passed is -35.
            String[] parts = temperature.split("\\.");
            if (parts != null && parts.length >= 2) {
                first = Integer.valueOf(parts[0]);
                second = Integer.valueOf(parts[1]);
            }
        }
        activity.showFollicleDialog(10023, first - 35, second);
    }
}

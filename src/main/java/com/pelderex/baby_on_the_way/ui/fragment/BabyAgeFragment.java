/*
 * Lists the twelve months starting from the current one as "yyyy-MM" rows with alternating
 * background colors. onActivityCreated builds the month timestamps and hands them to setData. Each
 * row gets a click listener that carries its timestamp.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyAgeFragment extends AbsListFragment {

    /**
     * Each entry is the current time plus i months, for i from 0 to 11. Calendar.add clamps the
     * day, so 31 January plus 1 month gives the last day of February.
     */
    private List buildMonthTimestamps() {
        List timestamps = new ArrayList();
        for (int i = 0; i < 12; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, i);

            // The timestamps are stored as boxed Long values, which createItemView unboxes.
            timestamps.add(calendar.getTimeInMillis());
        }

        return timestamps;
    }

    @Override
    protected View createItemView(int position, View convertView, Object data) {
        // data must be a Long from buildMonthTimestamps; the cast fails on any other type.
        final long timestamp = (long) data;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String formatted = formatter.format(new Date(timestamp));

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_medical_resource, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_info_resource_list_city);
        tv.setText(formatted);
        // Even positions get the dark color and odd positions get white, so row 0 is dark.
        if (position % 2 == 0) {
            v.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.item_background_black));
        } else {
            v.setBackgroundColor(Color.WHITE);
        }

        v.setOnClickListener(new BabyAgeClickListener(this, timestamp));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.circle_baby_same_stage);

        List data = buildMonthTimestamps();
        setData(data);
    }
}

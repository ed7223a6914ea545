/*
 * Opens AddEventActivity for the tapped event row, passing the current user id under user_id and
 * the event itself as a parcelable under EventDto.TAG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.ui.activity.AddEventActivity;

class CalendarEventClickListener implements View.OnClickListener {
    final CalendarFragment fragment;

    CalendarEventClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Each row's tag must hold its Integer position in fragment.items; a view without that tag
        // fails here with an exception.
        int position = ((Integer) v.getTag()).intValue();
        EventDto item = (EventDto) this.fragment.items.get(position);
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putString("user_id", AppContext.getInstance().getUserId());
        args.putParcelable(EventDto.TAG, item);
        intent.putExtras(args);
        intent.setClass(this.fragment.getActivity(), AddEventActivity.class);
        this.fragment.startActivity(intent);
    }
}

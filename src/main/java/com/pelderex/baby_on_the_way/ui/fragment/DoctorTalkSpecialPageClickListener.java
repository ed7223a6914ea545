/*
 * Opens DoctorSpecialPageActivity from the talk area of a doctor page row.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.DoctorSpecialPageActivity;

class DoctorTalkSpecialPageClickListener implements View.OnClickListener {
    final DoctorPageAdapter adapter;

    DoctorTalkSpecialPageClickListener(DoctorPageAdapter doctorpageadapter) {
        super();
        adapter = doctorpageadapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(),
                DoctorSpecialPageActivity.class);
        // The action string tells the activity how it was started.
        // OpenDoctorSpecialPageClickListener uses "0" together with a doctorId extra, while this
        // listener sends "1" and no extras.
        intent.setAction("1");
        adapter.fragment.startActivity(intent);
    }
}

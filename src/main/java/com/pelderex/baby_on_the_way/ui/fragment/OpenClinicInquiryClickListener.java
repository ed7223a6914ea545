/*
 * Opens ClinicInquiryActiviry from the inquiry area of a clinic doctor row, passing no extras.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.ClinicInquiryActiviry;

class OpenClinicInquiryClickListener implements View.OnClickListener {
    final DoctorPageAdapter adapter;

    OpenClinicInquiryClickListener(DoctorPageAdapter doctorpageadapter) {
        super();
        adapter = doctorpageadapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(),
                ClinicInquiryActiviry.class);
        adapter.fragment.startActivity(intent);
    }
}

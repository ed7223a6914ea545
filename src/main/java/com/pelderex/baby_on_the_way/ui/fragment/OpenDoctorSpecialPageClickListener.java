/*
 * Opens DoctorSpecialPageActivity for the doctor page at a fixed list position. The position is
 * taken when DoctorPageAdapter binds the row. When clicked, the listener reads that page from
 * fragment.doctPages and passes a doctorId extra with action "0".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.DoctPage;
import com.pelderex.baby_on_the_way.ui.activity.DoctorSpecialPageActivity;

class OpenDoctorSpecialPageClickListener implements View.OnClickListener {
    final int position;
    final DoctorPageAdapter adapter;

    OpenDoctorSpecialPageClickListener(DoctorPageAdapter doctorpageadapter, int i) {
        super();
        adapter = doctorpageadapter;
        position = i;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(),
                DoctorSpecialPageActivity.class);
        Bundle bundle = new Bundle();
        // The doctorId extra is filled from the page's getDepartment value. The page is read at
        // click time, so it reflects the list as it is then.
        bundle.putString("doctorId",
                ((DoctPage) adapter.fragment.doctPages.get(position))
                        .getDepartment());
        intent.putExtras(bundle);
        intent.setAction("0");
        adapter.fragment.startActivity(intent);
    }
}

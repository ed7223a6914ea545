/*
 * Opens HospitalCenterWebActivity for a tapped hospital row and passes the hospital's url under
 * hospitalUrl. The row position comes from the view tag that HospitalListAdapter2.getView sets on
 * every bind, so the url matches the row as currently shown. Both steps are logged under devlog.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.HospitalCenterWebActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class HospitalItemClickListener implements View.OnClickListener {

    final HospitalListAdapter2 adapter;

    HospitalItemClickListener(HospitalListAdapter2 HospitalListAdapter2) {
        super();
        this.adapter = HospitalListAdapter2;
    }

    @Override
    public void onClick(View v) {

        int position = (Integer) v.getTag();
        CrashLogger.log("devlog", "position(News) = "+position);
        String url = adapter.getHospital(position).getUrl();
        CrashLogger.log("devlog", "position(Hosp) = "+position+" , url = "+url+", activity = "+adapter.fragment.getActivity());
        Intent intent = new Intent(adapter.fragment.getActivity(), HospitalCenterWebActivity.class);
        intent.putExtra("hospitalUrl", url);
        adapter.fragment.startActivity(intent);
    }
}

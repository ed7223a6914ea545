/*
 * On a click on a hospital item, saves that hospital's details to AppPrefs and then starts
 * CirclePostListActivity with action CIRCLE_POST_HOSPITAL.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.ui.activity.CirclePostListActivity;
import com.pelderex.baby_on_the_way.util.AppPrefs;

class HospitalClickListener2 implements View.OnClickListener {
    final HosptialListFragment fragment;
    final Hospital hospital;

    HospitalClickListener2(HosptialListFragment hosptialListFragment,Hospital hospital) {
        this.fragment = hosptialListFragment;
        this.hospital = hospital;

    }

    @Override
    public void onClick(View v) {
        // Stores hospital.getPhone() under the key hosptial_circle_name. Both prefs are written
        // before startActivity, so the started activity can read them when it launches.
        AppPrefs.putString(fragment.getActivity(),"hosptial_circle_name",hospital.getPhone());
        Intent i = new Intent(fragment.getActivity(), CirclePostListActivity.class);
        i.setAction("CIRCLE_POST_HOSPITAL");
        AppPrefs.putString(fragment.getActivity(),"HOSPITAL_ID",hospital.getHospitalId());
        fragment.startActivity(i);
    }
  }

/*
 * Reloads the fragment's hospital list from local storage through HospitalDao when the
 * "action_update_medical_resource_hospital" broadcast arrives, then tells the adapter to redraw.
 * Other actions are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.HospitalDao;

class MedicalResourceBroadcastReceiver extends BroadcastReceiver {

    final MedicalResourceFragment fragment;

    MedicalResourceBroadcastReceiver(MedicalResourceFragment medicalResourceFragment) {
        this.fragment = medicalResourceFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_update_medical_resource_hospital")) {
            fragment.hospitals = HospitalDao.getHospitals(context);
            // The adapter reads fragment.hospitals directly, so the list must be swapped before
            // this notify.
            fragment.hospitalAdapter.notifyDataSetChanged();
        }
    }
}

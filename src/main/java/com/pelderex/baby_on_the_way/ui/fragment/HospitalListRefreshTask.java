/*
 * Loads the hospitals for the fragment's current region code and sends them back in an
 * "ACTION_REFRESH_HOSPITAL_LIST" broadcast through the fragment's sendPrivateBroadcast.
 * RESULT_CODE 0 carries the list, and 1 carries the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.HospitalDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class HospitalListRefreshTask implements Runnable {

        final BbsSelectHospitalFragment fragment;

        HospitalListRefreshTask(BbsSelectHospitalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // With no region set, the task returns without broadcasting anything, so the fragment
            // gets no refresh result at all.
            if (fragment.region != null) {
                Intent it = new Intent("ACTION_REFRESH_HOSPITAL_LIST");
                it.setComponent(fragment.getBroadcastComponent());

                try {
                    ArrayList<HospitalDto> result = fragment.circleDao.fetchHospitals(fragment.region.getCode());
                    it.putExtra(HospitalDto.TAG, result);
                    it.putExtra("RESULT_CODE", 0);
                } catch (Exception e) {
                    Logger.println(BbsSelectHospitalFragment.TAG, "refreshHospitalList", e);
                    it.putExtra("RESULT_CODE", 1);
                    it.putExtra("MSG", e.getMessage());
                }

                // If the running thread has been interrupted, the hospital list is dropped instead
                // of being broadcast.
                if (!Thread.currentThread().isInterrupted()) {
                    fragment.sendPrivateBroadcast(it);
                }
            }
        }
    }

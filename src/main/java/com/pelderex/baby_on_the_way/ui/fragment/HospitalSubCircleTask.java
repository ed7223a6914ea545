/*
 * Fetches the child circle for the current hospital's id and saves the hospital's name as the
 * sub-circle name. It reports through an "ACTION_FETCH_SUB_CIRCLE" broadcast sent with the
 * fragment's sendPrivateBroadcast. RESULT_CODE 0 carries the circle, and 1 carries the exception
 * message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import shu.dong.shu.plugin.utils.Logger;

class HospitalSubCircleTask implements Runnable {

        final BbsSelectHospitalFragment fragment;

        HospitalSubCircleTask(BbsSelectHospitalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Intent it = new Intent("ACTION_FETCH_SUB_CIRCLE");
            it.setComponent(fragment.getBroadcastComponent());

            try {
                // The name is saved only after the fetch returns without throwing. A failure in
                // either call leaves the intent with code 1.
                final MyCircleDto circle = fragment.circleDao.fetchChildCircleByHospital(fragment.userId10, fragment.parentCircle.getId(), fragment.currentHospital.getId());
                fragment.circleDao.saveSubCircleName(fragment.userId10, fragment.parentCircle.getId(), fragment.currentHospital.getName());
                it.putExtra(MyCircleDto.TAG, circle);
                it.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                Logger.println(BbsSelectHospitalFragment.TAG, "fetchSubCircle", e);
                it.putExtra("RESULT_CODE", 1);
                it.putExtra("MSG", e.getMessage());
            }

            // If the running thread has been interrupted, the result is discarded instead of being
            // broadcast.
            if (!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(it);
            }
        }
    }

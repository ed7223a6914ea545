/*
 * Fetches the child circle for the selected age and saves the chosen sub-circle name. It then
 * reports back through an "ACTION_FETCH_SUB_CIRCLE" broadcast sent with the fragment's
 * sendPrivateBroadcast and addressed to the fragment's broadcast component. RESULT_CODE 0 carries
 * the circle, and 1 carries the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import shu.dong.shu.plugin.utils.Logger;

class AgeSubCircleTask implements Runnable {

        final BbsSelectAgeFragment fragment;

        AgeSubCircleTask(BbsSelectAgeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Intent it = new Intent("ACTION_FETCH_SUB_CIRCLE");
            it.setComponent(fragment.getBroadcastComponent());

            try {
                // The age comes from indexOfYear on the selected label, so a label at index 3
                // sends 23. The name is saved only if this fetch did not throw.
                final MyCircleDto result = fragment.circleDao.fetchChildCircleByAge(fragment.userId, fragment.parentCircle.getId(), fragment.adapter.indexOfYear(fragment.subCircleName));
                fragment.circleDao.saveSubCircleName(fragment.userId, fragment.parentCircle.getId(), fragment.subCircleName);
                it.putExtra(MyCircleDto.TAG, result);
                it.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                Logger.println(BbsSelectAgeFragment.TAG, "fetchSubCircle", e);
                it.putExtra("RESULT_CODE", 1);
                it.putExtra("MSG", e.getMessage());
            }

            // If the running thread has been interrupted, the result is dropped instead of being
            // broadcast.
            if (!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(it);
            }
        }
    }

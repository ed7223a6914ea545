/*
 * Fetches the circle for the saved region's code and saves the region's name as the sub-circle
 * name. It then reports through an "ACTION_FETCH_SUB_CIRCLE" broadcast sent with the fragment's
 * sendPrivateBroadcast. RESULT_CODE 0 carries the circle, and 1 carries the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import shu.dong.shu.plugin.utils.Logger;

class CitySubCircleTask implements Runnable {

        final BbsSelectCityFragment fragment;

        CitySubCircleTask(BbsSelectCityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Intent it = new Intent("ACTION_FETCH_SUB_CIRCLE");
            it.setComponent(fragment.getBroadcastComponent());

            try {
                // The name is saved only when this fetch returns without throwing. Any exception,
                // including one raised from a missing saved region, becomes result code 1.
                final MyCircleDto circle = fragment.circleDao.fetchCircleByRegion(fragment.userId, fragment.parentCircle.getId(), fragment.savedRegion.getCode());
                fragment.circleDao.saveSubCircleName(fragment.userId, fragment.parentCircle.getId(), fragment.savedRegion.getName());
                it.putExtra(MyCircleDto.TAG, circle);
                it.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                Logger.println(BbsSelectCityFragment.TAG, "fetchSubCircle", e);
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

/*
 * Converts the selected due-month label into a year and month, fetches the matching child circle,
 * and saves the label as the sub-circle name. It reports through an "ACTION_FETCH_SUB_CIRCLE"
 * broadcast sent with the fragment's sendPrivateBroadcast. RESULT_CODE 0 carries the circle, and 1
 * carries the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import shu.dong.shu.plugin.utils.Logger;

class DueDateSubCircleTask implements Runnable {

        final BbsSelectDueDateFragment fragment;

        DueDateSubCircleTask(BbsSelectDueDateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Intent it = new Intent("ACTION_FETCH_SUB_CIRCLE");
            it.setComponent(fragment.getBroadcastComponent());

            try {
                // Both lookups walk the adapter's calendar from its start time. A label in the
                // twelfth slot, for example, yields the month eleven months after the start, with
                // its year.
                int year = fragment.adapter.getYearOf(fragment.subCircleName);
                int month = fragment.adapter.getMonthOf(fragment.subCircleName);

                final MyCircleDto result = fragment.circleDao.fetchChildCircleByMonth(fragment.userId, fragment.parentCircle.getId(), year, month);
                fragment.circleDao.saveSubCircleName(fragment.userId, fragment.parentCircle.getId(), fragment.subCircleName);
                it.putExtra(MyCircleDto.TAG, result);
                it.putExtra("RESULT_CODE", 0);
            } catch (Exception e) {
                Logger.println(BbsSelectDueDateFragment.TAG, "fetchSubCircle", e);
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

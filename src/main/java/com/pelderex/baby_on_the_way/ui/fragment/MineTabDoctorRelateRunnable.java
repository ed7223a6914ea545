/*
 * Fetches the main-page counts for fragment.userId and stores them in
 * fragment.userMainQuantityDto. It then sends a private "ACTION_FETCH_DOCTOR_RELATE" broadcast
 * with "RESULT_CODE" 0 on success, or 1 plus "MSG" on failure. The counts are not in the intent,
 * only in the fragment field.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class MineTabDoctorRelateRunnable implements Runnable {

    final MineTabFragment fragment;

    MineTabDoctorRelateRunnable(MineTabFragment mineTabFragment) {
        fragment = mineTabFragment;
    }

    @Override
    public void run() {
        CrashLogger.log("devlog", " ACTION_FETCH_DOCTOR_RELATE-->userId =" + fragment.userId);
        Intent intent = new Intent("ACTION_FETCH_DOCTOR_RELATE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("devlog", "ACTION_FETCH_DOCTOR_RELATE-->fetchInfoList()");
            fragment.userMainQuantityDto = fragment.userMainQuantityDao.getMainPageQuantity(fragment.userId, fragment.atMeTimeArg, null, null);

            // atMeTimeArg is cleared only after a successful fetch, so a failed fetch keeps it for
            // the next try.
            fragment.atMeTimeArg = null;
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread sends no broadcast, though the fragment field may already have
        // been updated.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Fetches the on-duty doctor list for the fragment's year and month, sorted by the key of the
 * selected tab. The list is stored straight into the fragment's onDutyListDto. The broadcast
 * carries only RESULT_CODE, with MSG on failure, so the receiver must read the list from that
 * field.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchDoctorInfoTask2 implements Runnable {

    final TopTabFragment fragment;

    FetchDoctorInfoTask2(TopTabFragment toptabfragment) {
        super();
        fragment = toptabfragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_FETCH_DOCTOR_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        String s;
        try {
            // Sort key for the selected ranking tab
            s = "starlevel";
            // tabType 2 maps to "replycount" and 3 to "usefulrate". Any other value, including 1,
            // keeps "starlevel".
            if (fragment.tabType == 2)
                s = "replycount";
            else
            if (fragment.tabType == 3)
                s = "usefulrate";
            CrashLogger.log("devlog", (new StringBuilder()).append("sort= ").append(s).toString());
            // Year and month are sent as plain decimal strings, so month 3 goes out as "3" with no
            // zero padding.
            fragment.onDutyListDto = fragment.circleDao.fetchDoctorOnDuty(String.valueOf(fragment.year), String.valueOf(fragment.month), s);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Saves the doctor's profile: the user id from userDao, the avatar path left in iconPath, and the
 * introduction left in pendingIntroduction. The outcome goes out as an ACTION_SUBMIT_DOCTOR_INFO
 * broadcast to the fragment's component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SubmitDoctorInfoTask implements Runnable {
    final CustomerDataEditingFragment fragment;
    
    SubmitDoctorInfoTask(CustomerDataEditingFragment sup) {
        fragment = sup;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_SUBMIT_DOCTOR_INFO");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            CrashLogger.log("jdoe",
                            "上传更改的信息入服务器(提醒上个页面更新显示和本页面提示)"
                                    + fragment.userDao.getUserId()
                                    + ","
                                    + fragment.iconPath
                                    + ","
                                    + fragment.pendingIntroduction);

            // The values are read at run time, so an upload or edit finished before this point is
            // included, and pendingIntroduction may be null.
            fragment.doctorDataDao.saveDoctorInfo(fragment.userDao.getUserId(), fragment.iconPath,
                    fragment.pendingIntroduction);

            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            // Failure is reported as code 1 with the exception message; success was code 0.
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // If the running thread was interrupted, no result is broadcast.
        if(!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }

}

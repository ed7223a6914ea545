/*
 * Saves one key/value field of the current user's profile through doctorDataDao on a worker
 * thread. It then broadcasts ACTION_SUBMIT_DOCTOR_INFO to MineTabFragment unless the thread was
 * interrupted. The user id is taken from userDao when run() executes.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 上传育知者更改的个人资料，异步任务，有主动终止的功能
 */
class SubmitDoctorInfoTask2 implements Runnable {

    final MineTabFragment fragment;
    final String infoKey;
    final String infoValue;

    SubmitDoctorInfoTask2(MineTabFragment fragment, String key, String value) {
        this.fragment = fragment;
        infoKey = key;
        infoValue = value;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_SUBMIT_DOCTOR_INFO");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // Logs the user id, key and value to CrashLogger before the save, so a failed
            // submission still leaves this record.
            CrashLogger.log("nora","上传更改的信息入服务器"+fragment.userDao.getUserId()+","+infoKey+","+infoValue);
            fragment.doctorDataDao.saveDoctorInfo(
                    fragment.userDao.getUserId(),
                    infoKey, infoValue);

            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            // Failures are not written to Logger; only RESULT_CODE 1 and MSG carry them to the
            // receiver.
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

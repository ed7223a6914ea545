/*
 * Submits one potential-user record, built from the values captured at construction, through the
 * fragment's potentialUserDao. It stores the returned value in fragment.hospitals and reports the
 * outcome to the fragment by private broadcast. The broadcast's action is the service path string.
 * RESULT_CODE is 0 on success, or 1 with the exception message under MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SavePotentialUserTask implements Runnable {
    final HospListResultFragment fragment;
    final String name;
    final int type;
    final String phone;
    final String email;
    final String address;
    final String city;
    final String hospital;
    final int status;
    final int source;

    /**
     * All fields are final and set once here, so the task later runs with a fixed set of values.
     */
    SavePotentialUserTask(HospListResultFragment HospListResultFragment, String name, int type, String phone, String email, String address, String city, String hospital, int status, int source) {
        super();
        this.fragment = HospListResultFragment;
        this.name = name;
        this.type = type;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.city = city;
        this.hospital = hospital;
        this.status = status;
        this.source = source;
    }

    @Override
    public void run() {
        Intent intent = new Intent("Service/BabywayService.svc/SavePotentialUser");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("devlog", "get potentialUserDao.fetchInfoList()");
            fragment.hospitals = fragment.potentialUserDao.savePotentialUser(name, type, phone, email,
                    address, city, hospital, status, source);

            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("MSG", e.getMessage());
            intent.putExtra("RESULT_CODE", 1);
        }
        // No broadcast is sent once the running thread is interrupted, so an interrupted save
        // reports nothing even when it succeeded.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

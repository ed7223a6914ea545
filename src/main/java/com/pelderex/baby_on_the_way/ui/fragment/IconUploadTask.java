/*
 * Uploads the chosen avatar bitmap and stores the returned path in the fragment's iconPath. That
 * path is what SubmitDoctorInfoTask later saves. The outcome goes out as an ACTION_ICON_INFO
 * broadcast to the fragment's broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class IconUploadTask implements Runnable {
    final CustomerDataEditingFragment fragment;
    
    IconUploadTask(CustomerDataEditingFragment sup) {
        fragment = sup;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_ICON_INFO");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // With no bitmap the upload is skipped, yet RESULT_CODE 0 is still sent and iconPath
            // keeps its earlier value.
            if (fragment.photoBitmap != null) {
                final Intent progressIntent = new Intent();
                progressIntent.setComponent(fragment.getBroadcastComponent());
                progressIntent.putExtra("tag", "tag_head");
                // The progress intent, tagged "tag_head" and pointed at the same component, is
                // passed to the upload together with the fragment.
                fragment.iconPath = fragment.doctorDataDao.uploadImage(fragment, progressIntent, fragment.photoBitmap);
                CrashLogger.log("jdoe", "changeDoctorIconToString()+icon ="+fragment.iconPath);
            }

            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(CustomerDataEditingFragment.TAG, "changeDoctorIconToString()", e);
            // Failures are logged and reported as code 1; unlike the other tasks, no MSG extra is
            // added.
            intent.putExtra("RESULT_CODE", 1);
        }
        
        // If the running thread was interrupted, the result is not broadcast.
        if(!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

/*
 * Uploads the fragment's chosen photo off the UI thread and stores the returned path in
 * fragment.iconPath. It then reports success or failure through a private "ACTION_ICON_INFO"
 * broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class ChangeIconRunnable implements Runnable {
    final RainbowSisterDataEditingFragment fragment;

    ChangeIconRunnable(RainbowSisterDataEditingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_ICON_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // With no photo there is no upload and iconPath stays as it was, yet RESULT_CODE is
            // still 0.
            if (fragment.photoBitmap != null) {
                Intent intent2 = new Intent();
                intent2.setComponent(fragment.getBroadcastComponent());
                // This second intent is passed to uploadImage carrying the "tag_head" tag; it is
                // never broadcast here.
                intent2.putExtra("tag", "tag_head");
                fragment.iconPath = fragment.rainbowDataDao.uploadImage(fragment, intent2, fragment.photoBitmap);
                CrashLogger.log("lenita", "changeDoctorIconToString()+icon =" + fragment.iconPath);
            }
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(RainbowSisterDataEditingFragment.TAG, "changeDoctorIconToString()", e);
            intent.putExtra("RESULT_CODE", 1);
        }
        // If this thread has been interrupted, the result is dropped and nothing is broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

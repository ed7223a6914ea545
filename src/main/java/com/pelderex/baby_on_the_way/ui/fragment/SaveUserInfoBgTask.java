/*
 * Saves a new homepage cover on a worker thread. If the fragment holds a scaledCover, the image is
 * uploaded through userDao and the returned url is stored for targetUserId through momTalkDao.
 * Afterwards ACTION_SAVE_USER_INFO_BG is broadcast with RESULT_CODE 0, or 1 with MSG if either
 * call throws. Without a scaledCover it still reports 0; without myUserId it sends nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class SaveUserInfoBgTask implements Runnable {

    final SelfBeanmomSayHomepageFragment fragment;

    SaveUserInfoBgTask(SelfBeanmomSayHomepageFragment selfbeanmomsayhomepagefragment) {
        super();
        fragment = selfbeanmomsayhomepagefragment;
    }

    public void run() {
        if (fragment.myUserId != null) {
            Intent intent1 = new Intent("ACTION_SAVE_USER_INFO_BG");
            intent1.setComponent(fragment.getBroadcastComponent());
            try {
                if (fragment.scaledCover != null) {
                    // Upload the new cover image first, then store its url as the homepage background
                    Intent intent = new Intent();
                    intent.setComponent(fragment.getBroadcastComponent());
                    intent.putExtra("tag", "tag_head_bg_save");
                    // The upload gets its own intent, tagged tag_head_bg_save, separate from the
                    // result intent. If the upload throws, saveUserCover never runs and the result
                    // code is 1.
                    String s = fragment.userDao.uploadImage(fragment, intent, fragment.scaledCover);
                    CrashLogger.log("devlog1", (new StringBuilder()).append("url = ").append(s).toString());
                    fragment.momTalkDao.saveUserCover(fragment.targetUserId, s);
                }
                intent1.putExtra("RESULT_CODE", 0);
            } catch (Exception exception) {
                Logger.println(SelfBeanmomSayHomepageFragment.TAG, "refreshUserInfo", exception);
                intent1.putExtra("RESULT_CODE", 1);
                intent1.putExtra("MSG", exception.getMessage());
            }
            if (!Thread.currentThread().isInterrupted()) {
                fragment.sendPrivateBroadcast(intent1);
            }
        }
    }
}

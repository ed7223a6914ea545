/*
 * Retries sending the moods returned by getFailedMoods(false) for the signed-in user. For each
 * mood it shows a sending notification, uploads the photos, publishes the mood, removes the local
 * copy and broadcasts a refresh to the person history list. A mood whose send throws is flagged
 * failed again and gets a failure notification, while later moods in the list are still attempted.
 * Nothing runs when there is no user id.
 */
package com.pelderex.baby_on_the_way.service;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.ui.fragment.PersonHistoryFragment;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class MoodSyncTask implements Runnable {

    final BabyService service;

    /**
     * Construct.
     *
     * @param service
     */
    MoodSyncTask(BabyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // get userId from userDao
        String userId = service.userDao.getUserId();

        if (userId != null) {
            // mood dao
            MoodDao moodDao = new MoodDao(service.getApplicationContext(), userId);

            // send new posting to service
            ArrayList<MoodDto> failedList = moodDao.getFailedMoods(false);
            for (MoodDto mood : failedList) {
                try {
                    // notification of start
                    service.showSendingNotification(mood.getId());

                    // upload photo
                    Intent intent = new Intent();
                    // The intent goes to uploadPhotos together with the service; its extras
                    // identify this mood by id under the tag "tag_mood".
                    intent.setComponent(service.getBroadcastComponent());
                    intent.putExtra("tag", "tag_mood");
                    intent.putExtra("mood_id", mood.getId());

                    // copy back the url
                    mood.setPhotoList(moodDao.uploadPhotos(service, intent, mood.getPathList()));

                    // publish postings
                    moodDao.publishMood(mood);

                    // delete local data
                    moodDao.deleteLocalMood(mood.getId());

                    // notification of finish
                    service.showSendCompleted(mood.getId());
                    // Cancels the notification whose tag is the mood id and whose numeric id is 0,
                    // right after showSendCompleted.
                    service.notificationManager.cancel(mood.getId(), 0);

                    // post broadcast
                    Intent postIntent = new Intent("com.pelderex.baby.action_send_mood_list");
                    postIntent.setClass(service.getAppContext(), PersonHistoryFragment.class);
                    service.sendPrivateBroadcast(postIntent);

                } catch (Exception e) {
                    // Any exception from the steps above, from the sending notification through
                    // the broadcast, lands here and flags the mood failed.
                    Logger.println("BabyService", "Send Mood List Error!", e);

                    // mark posting failed
                    moodDao.setMoodFailed(mood.getId(), true);

                    // failure notification
                    service.showSendFailed(mood.getId());
                }
            }

        }
    }
}

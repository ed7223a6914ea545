/*
 * Deletes the mood shown in MoodDetailFragment on a worker thread, then notifies two receivers.
 * The fragment itself gets ACTION_DELETE_MOOD_ITEM, and PersonHistoryFragment gets the deleted
 * mood_id. RESULT_CODE is 0 on success, or 1 with MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 删除心情，异步任务，有主动终止的功能
 */
class DeleteMoodTask implements Runnable {

    final MoodDetailFragment fragment;

    DeleteMoodTask(MoodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_DELETE_MOOD_ITEM");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            fragment.moodDao.deleteJourney(fragment.mood.getId());
            // Runs only after the remote delete returns, so if deleteJourney throws, the cached
            // copy stays in place.
            fragment.moodDao.removeCachedMood(fragment.mood.getId());
            intent.putExtra("RESULT_CODE", 0);
        }
        catch (Exception e) {
            Logger.println(MoodDetailFragment.TAG, "deleteMood", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // An interrupted thread sends neither broadcast. Otherwise the history notice goes out as
        // well, even when RESULT_CODE is 1.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);

            intent = new Intent("com.pelderex.baby.action_delete_mood_list");
            intent.setClass(fragment.getActivity(), PersonHistoryFragment.class);
            intent.putExtra("mood_id", fragment.mood.getId());
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

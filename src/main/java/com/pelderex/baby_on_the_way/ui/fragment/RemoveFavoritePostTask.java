/*
 * Background job that removes a post from the current user's favorites through the circle DAO and
 * broadcasts ACTION_REMOVE_FAVORITE_POST with RESULT_CODE 0, or 1 plus the exception message under
 * MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class RemoveFavoritePostTask implements Runnable {

    RemoveFavoritePostTask(BbsPostDetailFragment fragment, String postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    final BbsPostDetailFragment fragment;
    final String postId;

    @Override
    public void run() {
        Intent resultIntent = new Intent("ACTION_REMOVE_FAVORITE_POST");
        resultIntent.setComponent(fragment.getBroadcastComponent());
        try {
            // Any exception is caught and reported through the result intent instead of leaving
            // the thread.
            fragment.circleDao.cancelCollectPost(fragment.getUserId(), postId);
            resultIntent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostDetailFragment.TAG, "addFavoritePost", e);
            resultIntent.putExtra("RESULT_CODE", 1);
            resultIntent.putExtra("MSG", e.getMessage());
        }
        // Skips the broadcast if the thread was interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(resultIntent);
        }
    }

}

/*
 * Background job that adds a post to the current user's favorites through the circle DAO and
 * broadcasts ACTION_ADD_FAVORITE_POST: RESULT_CODE 0 on success, or 1 with the exception message
 * under MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddFavoritePostTask implements Runnable {

    AddFavoritePostTask(BbsPostDetailFragment fragment, String postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    final BbsPostDetailFragment fragment;
    final String postId;

    @Override
    public void run() {
        Intent resultIntent = new Intent("ACTION_ADD_FAVORITE_POST");
        resultIntent.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.circleDao.collectPost(fragment.getUserId(), postId);
            resultIntent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostDetailFragment.TAG, "addFavoritePost", e);
            resultIntent.putExtra("RESULT_CODE", 1);
            resultIntent.putExtra("MSG", e.getMessage());
        }
        // Broadcast in every case, success or failure, with no interruption check before it.
        fragment.sendPrivateBroadcast(resultIntent);
    }

}

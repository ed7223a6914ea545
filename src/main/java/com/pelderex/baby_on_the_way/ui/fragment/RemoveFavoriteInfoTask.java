/*
 * Removes the detail fragment's item from the user's favorites on a worker thread and broadcasts
 * ACTION_REMOVE_FAVORITE_INFO with RESULT_CODE 0, or 1 plus the error message. Posts go through
 * the news DAO; other items go through FavorDto as "knowledge", the same split AddFavoriteInfoTask
 * uses.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.FavorDto;

import java.io.IOException;

import org.json.JSONObject;

import shu.dong.shu.plugin.utils.Logger;

class RemoveFavoriteInfoTask implements Runnable {
    final NewsOrKnowDetailFragment fragment;

    RemoveFavoriteInfoTask(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_REMOVE_FAVORITE_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            if (NewsOrKnowDetailFragment.fromPost) {
                fragment.newsDao.cancelCollectInfo(fragment.getUserId(), fragment.newsDto.getId());
            } else {
                JSONObject json = FavorDto.cancleCollect(String.valueOf(fragment.newsDto.getId()),
                        "knowledge", fragment.getUserId());
                // A code of "1" in the reply becomes an IOException so it takes the catch path; a
                // missing or null code counts as success.
                if (!json.isNull("code") && json.getString("code").equals("1")) {
                    throw new IOException("Network unavailable!");
                }
            }
            intent.putExtra("RESULT_CODE", 0);

            // The un-favorite notice carries false and goes to two targets only, the list fragment
            // and then the favorites fragment.
            Intent notifyIntent = new Intent("com.pelderex.baby.action_info_favorite_change");
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowFragment.class);
            notifyIntent.putExtra("id", fragment.newsDto.getId());
            notifyIntent.putExtra("value", false);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), FavorNewsFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
        } catch (Exception e) {
            Logger.println(NewsOrKnowDetailFragment.TAG,
                    "removeFavoriteInfo", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If the worker was interrupted, the result broadcast is skipped, even though the removal
        // and the notices may already have gone out.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

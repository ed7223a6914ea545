/*
 * Marks the detail fragment's current item as a favorite on a worker thread, then sends an
 * ACTION_ADD_FAVORITE_INFO broadcast to the fragment's own component with RESULT_CODE 0, or 1 plus
 * the error message. On success it also notifies the search, list and favorites fragments that the
 * item id is now favorited, reusing one intent and changing only its target class between sends.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.FavorDto;

import java.io.IOException;

import org.json.JSONObject;

import shu.dong.shu.plugin.utils.Logger;

class AddFavoriteInfoTask implements Runnable {
    final NewsOrKnowDetailFragment fragment;

    AddFavoriteInfoTask(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_ADD_FAVORITE_INFO");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // Posts are collected through the news DAO; every other item is collected as
            // "knowledge" through FavorDto, whose JSON reply has to be checked here.
            if (NewsOrKnowDetailFragment.fromPost) {
                fragment.newsDao.collectInfo(fragment.getUserId(), fragment.newsDto.getId());
            } else {
                JSONObject json = FavorDto.collect(String.valueOf(fragment.newsDto.getId()),
                        "knowledge", fragment.getUserId());
                // A code of "1" becomes an exception so it follows the same catch path as a DAO
                // error; a missing or null code counts as success.
                if (!json.isNull("code") && json.getString("code").equals("1")) {
                    throw new IOException("Network unavailable!");
                }
            }
            intent.putExtra("RESULT_CODE", 0);

            Intent notifyIntent = new Intent("com.pelderex.baby.action_info_favorite_change");
            notifyIntent.putExtra("id", fragment.newsDto.getId());
            notifyIntent.putExtra("value", true);
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowSearchFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), FavorNewsFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
        } catch (Exception e) {
            Logger.println(NewsOrKnowDetailFragment.TAG,
                    "addFavoriteInfo", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // The result broadcast is sent after either path, so the fragment hears back on success
        // and on failure.
        fragment.sendPrivateBroadcast(intent);
    }
}

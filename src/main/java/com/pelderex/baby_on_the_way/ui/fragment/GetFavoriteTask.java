/*
 * Asks the DAO whether the detail fragment's item is in the user's favorites, stores the answer in
 * favoriteState and broadcasts ACTION_GET_FAVORATE with RESULT_CODE 0, or 1 plus the message. On
 * success it tells the search, list and favorites fragments the item's current favorite state, so
 * their rows can match the detail screen.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class GetFavoriteTask implements Runnable {
    final NewsOrKnowDetailFragment fragment;

    GetFavoriteTask(NewsOrKnowDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_GET_FAVORATE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // Posts are checked under the "info" type and all other items under "knowledge", the
            // same split the add and remove tasks use.
            fragment.favoriteState = fragment.newsDao.checkIsCollected(fragment.getUserId(), fragment.newsDto.getId(),
                    NewsOrKnowDetailFragment.fromPost ? "info" : "knowledge");
            intent.putExtra("RESULT_CODE", 0);

            Intent notifyIntent = new Intent("com.pelderex.baby.action_info_favorite_change");
            notifyIntent.putExtra("id", fragment.newsDto.getId());
            // The state is compared as text: only the exact string "true" gives true, while null
            // or any other value gives false.
            notifyIntent.putExtra("value", "true".equals(fragment.favoriteState));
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
        fragment.sendPrivateBroadcast(intent);
    }
}

/*
 * Saves the user's vote on the detail fragment's item on a worker thread and stores the returned
 * record on the fragment. It then broadcasts ACTION_ADD_VOTE with RESULT_CODE 0 and the record, or
 * RESULT_CODE 1 and the error message. On success the search, list and favorites fragments each
 * get a vote-change notice for the item id.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class AddVoteTask implements Runnable {
    final NewsOrKnowDetailFragment fragment;
    /**
     * Passed unchanged to saveUserInfoVote; what true and false mean is decided by the DAO.
     */
    final boolean vote;
    AddVoteTask(NewsOrKnowDetailFragment fragment, boolean flag) {
        this.fragment = fragment;
        vote = flag;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_ADD_VOTE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            // The record is kept on the fragment and also sent in the "infoVote" extra, so both
            // carry the same value.
            fragment.voteRecord = fragment.newsDao.saveUserInfoVote(fragment.getUserId(), fragment.newsDto.getId(), vote);

            intent.putExtra("RESULT_CODE", 0);
            intent.putExtra("infoVote", fragment.voteRecord);

            Intent notifyIntent = new Intent("com.pelderex.baby.action_info_vote_change");
            notifyIntent.putExtra("id", fragment.newsDto.getId());
            // The notice always carries true, so receivers learn only that this item's vote
            // changed, not which way.
            notifyIntent.putExtra("value", true);
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowSearchFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), FavorNewsFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
        } catch (Exception e) {
            Logger.println(NewsOrKnowDetailFragment.TAG,
                    "addVote", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        fragment.sendPrivateBroadcast(intent);
    }
}

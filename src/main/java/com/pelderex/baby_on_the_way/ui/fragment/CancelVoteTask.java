/*
 * Withdraws the user's vote on the detail fragment's item on a worker thread and stores the record
 * the DAO returns on the fragment. It broadcasts ACTION_CANCEL_VOTE with RESULT_CODE 0 and the
 * record under "cancelVote", or RESULT_CODE 1 and the message. On success it sends the same
 * vote-change notice as AddVoteTask to the search, list and favorites fragments.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class CancelVoteTask implements Runnable {
    final NewsOrKnowDetailFragment fragment;
    /**
     * Handed straight to cancelVoteInfo; the DAO decides what it means.
     */
    final boolean vote;
    CancelVoteTask(NewsOrKnowDetailFragment fragment, boolean flag) {
        this.fragment = fragment;
        vote = flag;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_CANCEL_VOTE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.voteRecord = fragment.newsDao.cancelVoteInfo(fragment.getUserId(), fragment.newsDto.getId(), vote);
            intent.putExtra("RESULT_CODE", 0);
            intent.putExtra("cancelVote", fragment.voteRecord);

            Intent notifyIntent = new Intent("com.pelderex.baby.action_info_vote_change");
            notifyIntent.putExtra("id", fragment.newsDto.getId());
            // The value is true here as well, so receivers treat a cancelled vote as just another
            // change to the item.
            notifyIntent.putExtra("value", true);
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowSearchFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), NewsOrKnowFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
            notifyIntent.setClass(fragment.getActivity(), FavorNewsFragment.class);
            fragment.sendPrivateBroadcast(notifyIntent);
        } catch (Exception e) {
            Logger.println(NewsOrKnowDetailFragment.TAG,
                    "cancelVote", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        fragment.sendPrivateBroadcast(intent);
    }

}

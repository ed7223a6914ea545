/*
 * Looks up the user's vote record for the shown article and keeps it on the fragment. It puts the
 * record in the status broadcast and also notifies three list fragments of the article id. The
 * final status broadcast is sent whether or not the thread was interrupted.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchVoteTask implements Runnable {

	final NewsOrKnowDetailFragment fragment;

	FetchVoteTask(NewsOrKnowDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_GET_VOTE");
		intent.setComponent(this.fragment.getBroadcastComponent());

		try {
			this.fragment.voteRecord = this.fragment.newsDao
					.fetchInfoVoteInfo(this.fragment.getUserId(),
							this.fragment.newsDto.getId());
			intent.putExtra("RESULT_CODE", 0);
			intent.putExtra("infoVote", this.fragment.voteRecord);
			// Notify the list screens that this item's vote state is known
			Intent intent2 = new Intent("com.pelderex.baby.action_get_info_vote");
			intent2.putExtra("id", this.fragment.newsDto.getId());
			intent2.putExtra("value", true);
			intent2.setClass(this.fragment.getActivity(),
					NewsOrKnowSearchFragment.class);
			this.fragment.sendPrivateBroadcast(intent2);
			intent2.setClass(this.fragment.getActivity(),
					NewsOrKnowFragment.class);
			this.fragment.sendPrivateBroadcast(intent2);
			intent2.setClass(this.fragment.getActivity(),
					FavorNewsFragment.class);
			this.fragment.sendPrivateBroadcast(intent2);
		} catch (Exception e) {
			Logger.println(NewsOrKnowDetailFragment.TAG, "getVote", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		this.fragment.sendPrivateBroadcast(intent);
	}

}

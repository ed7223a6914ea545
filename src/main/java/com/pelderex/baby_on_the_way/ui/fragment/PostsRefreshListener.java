/*
 * Refreshes the favourite-posts list when it is pulled. Without a network it sends GET_POST_ACTION
 * at once with RESULT_CODE -1 and the no-connection text. With a network it passes a PostsLoadTask
 * carrying the user id to runOnOtherThread under GET_POST_TAG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.widget.PullListView;

class PostsRefreshListener implements PullListView.OnPullListChangeListener {

    final FavorPostsFragment fragment;

    PostsRefreshListener(FavorPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Intent intent = new Intent("GET_POST_ACTION");
            // The offline result uses the same action and extras as PostsLoadTask, so the receiver
            // treats both outcomes alike.
            intent.setComponent(fragment.getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG", fragment.getString(R.string.say_net_not_contact));
            fragment.sendPrivateBroadcast(intent);
        } else {
            String token = new UserDao(fragment.context).getUserId();
            fragment.runOnOtherThread("GET_POST_TAG", new PostsLoadTask(this, token));
        }
    }

    @Override
    public void onLoad() {
        //Not Implemented
    }
}

/*
 * Starts a favourite-news refresh when the list is pulled. Offline, it sends GET_INFO_ACTION
 * itself with RESULT_CODE -1 and the no-connection text, so the fragment handles both outcomes
 * through one action. Online, it passes a NewsLoadTask carrying the user id to runOnOtherThread
 * under GET_INFO_TAG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.widget.PullListView;

class NewsRefreshListener implements PullListView.OnPullListChangeListener {

    final FavorNewsFragment fragment;

    NewsRefreshListener(FavorNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        String token = new UserDao(fragment.context).getUserId();
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Intent intent = new Intent("GET_INFO_ACTION");
            ComponentName componentName = fragment.getBroadcastComponent();
            // When the fragment has no receiver component, nothing is sent.
            if (componentName != null) {
                intent.setComponent(componentName);
                intent.putExtra("RESULT_CODE", -1);
                intent.putExtra("MSG", fragment.getString(R.string.say_net_not_contact));
                fragment.sendPrivateBroadcast(intent);
            }
        } else {
            fragment.runOnOtherThread("GET_INFO_TAG", new NewsLoadTask(this, token));
        }
    }

    @Override
    public void onLoad() {
        //Not Implemented
    }
}

/*
 * Handles pull-to-refresh on the favourite-knowledge list. With no network it sends
 * GET_KNOW_ACTION at once, with RESULT_CODE -1 and the no-connection text. Otherwise it reads the
 * user id and passes a KnowRefreshTask to runOnOtherThread under GET_KNOW_TAG. That task later
 * sends the same action, so one receiver path handles both outcomes.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.widget.PullListView;

class KnowRefreshListener implements PullListView.OnPullListChangeListener {

    final FavorKnowFragment fragment;

    KnowRefreshListener(FavorKnowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Intent intent = new Intent("GET_KNOW_ACTION");
            ComponentName componentName = fragment.getBroadcastComponent();
            // Without a receiver component the offline result is dropped, and no refresh outcome
            // arrives.
            if (componentName != null) {
                intent.setComponent(componentName);
                intent.putExtra("RESULT_CODE", -1);
                intent.putExtra("MSG", fragment.getString(R.string.say_net_not_contact));
                fragment.sendPrivateBroadcast(intent);
            }
        } else {
            String token = new UserDao(fragment.context).getUserId();
            fragment.runOnOtherThread("GET_KNOW_TAG", new KnowRefreshTask(this, token));
        }
    }

    @Override
    public void onLoad() {
        //Not Implemented
    }
}

/*
 * Shows the user's favourite knowledge entries in a pull-to-refresh list and keeps the list in
 * step with broadcasts. onActivityCreated wires the list to a KnowListAdapter and a
 * KnowRefreshListener, both given this fragment, and schedules a refresh after 500 ms. A
 * GET_KNOW_ACTION broadcast then carries the outcome: on success the JSON in "MSG" replaces
 * favorites, the empty view is toggled and the adapter redraws. Every outcome ends the pull state,
 * and a collect-change broadcast schedules another refresh.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.FavorDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowFavorDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.widget.PullListView;

public class FavorKnowFragment extends BaseFragment {

    private PullListView listView;
    private View emptyView;
    /**
     * Replaced as a whole on each successful load rather than edited here. It starts empty so the
     * adapter has a list before the first response.
     */
    List favorites;
    private KnowListAdapter adapter;
    Context context;

    private PullListView.OnPullListChangeListener refreshListener = new KnowRefreshListener(this);

    /**
     * Copies a favourite into the knowledge shape: title, collected flag, content, id, picture,
     * target and share URLs. No summary or date are carried over.
     */
    public static NewsOrKnowDto toNewsOrKnow(NewsOrKnowFavorDto favorDto) {
        NewsOrKnowDto ok = new NewsOrKnowDto();
        ok.setTitle(favorDto.getTitle());
        ok.setCollected(favorDto.isIscollected());
        ok.setContent(favorDto.getContent());
        ok.setId(favorDto.getId());
        ok.setPhotoUrl(favorDto.getPicurl());
        ok.setUrl(favorDto.getTargeturl());
        ok.setShareUrl(favorDto.getLinkurl());
        return ok;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        if (getActivity() != null) {
            return new ComponentName(getActivity(), FavorKnowFragment.class);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Views are looked up through the activity, so these ids must be unique within the whole
        // activity layout.
        listView = (PullListView) getActivity().findViewById(R.id.lv_favor_libs);
        emptyView = getActivity().findViewById(R.id.tv_favor_empty_libs);
        emptyView.setVisibility(View.GONE);
        favorites = new ArrayList();
        listView.setOnPullListChangeListener(refreshListener);
        adapter = new KnowListAdapter(this);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setCacheColorHint(0);
        listView.getListView().setDivider(null);
        listView.getListView().setAdapter(adapter);
        listView.toDelayRefresh(500);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled: the list redraws and the empty view appears if nothing
        // is left. Other codes are ignored.
        switch (requestCode) {
            case 0:
                adapter.notifyDataSetChanged();
                if (favorites.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favor_know_lib, null);
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if ("GET_KNOW_ACTION".equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1 and counts as a failure. Code 0 is success;
            // every other code shows the same failure toast with "MSG".
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    try {
                        new UserDao(context).getUserId();
                        favorites = FavorDto.favorJsonToNewsInfo(new JSONObject(intent.getStringExtra("MSG")));
                        // A null or empty result shows the empty view and is replaced by an empty
                        // list, so later size checks never see null.
                        if (favorites == null || favorites.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            favorites = new ArrayList();
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    }
                    break;
                case 1:
                    CommonUtils.showToast(context, getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    break;
                default:
                    CommonUtils.showToast(context, getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    break;
            }
            // Runs after every outcome of the request, so the pull indicator is always finished.
            listView.refreshFinish();
        } else if ("com.pelderex.baby.action_post_collect_changed".equals(intent.getAction())) {
            listView.toDelayRefresh(500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

}

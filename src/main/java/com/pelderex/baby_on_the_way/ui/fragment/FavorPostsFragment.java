/*
 * Shows the user's favourite posts in a pull-to-refresh list. onActivityCreated builds a
 * PostsListAdapter and a PostsRefreshListener around this fragment and schedules a refresh after
 * 500 ms. The result arrives as a GET_POST_ACTION broadcast whose JSON replaces posts.
 * isInitialLoad decides the empty text: the first response leaves it blank, and later empty
 * responses show the search_empty string. A collect-change broadcast schedules another refresh.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dto.FavorDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.utils.RelativeDateFormat;
import shu.dong.shu.plugin.widget.PullListView;

public class FavorPostsFragment extends BaseFragment {

    protected final String tag = "TAG_POST_ICON";
    private PullListView listView;
    private TextView emptyView;
    Context context;
    private PostsListAdapter adapter;
    /**
     * Replaced as a whole on each successful load. It starts empty so the adapter has a list
     * before the first response.
     */
    List posts;
    BitmapLoader imageLoader;
    private RelativeDateFormat dateFormat;
    //是否是第一次加载，默认为是
    private boolean isInitialLoad = true;

    PullListView.OnPullListChangeListener refreshListener = new PostsRefreshListener(this);

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), FavorPostsFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        imageLoader = new BitmapLoader(this, 1f / 8f);
        dateFormat = new RelativeDateFormat(getActivity());
        listView = (PullListView) getActivity().findViewById(R.id.lv_favor_posts);
        emptyView = (TextView) getActivity().findViewById(R.id.tv_favor_empty_posts);
        posts = new ArrayList();
        adapter = new PostsListAdapter(this);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setDivider(null);
        listView.getListView().setCacheColorHint(0);
        listView.setOnPullListChangeListener(refreshListener);
        listView.getListView().setAdapter(adapter);
        listView.toDelayRefresh(500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 redraws and shows the empty view if no posts remain, keeping whatever
            // text it already has.
            case 0:
                adapter.notifyDataSetChanged();
                if (posts.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favor_post, null);
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if ("GET_POST_ACTION".equals(intent.getAction())) {
             // A missing RESULT_CODE counts as 1, a failure. Codes -1 and 1 show the toast; other
             // non-zero codes show nothing.
             switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    try {
                        posts = FavorDto.favorJsonToPosts(new JSONObject(intent.getStringExtra("MSG")));
                        if (posts == null || posts.size() == 0) {
                            posts = new ArrayList();
                            emptyView.setVisibility(View.VISIBLE);
                            // The first empty response clears the text, so only a later reload
                            // that comes back empty shows the search_empty message.
                            if(isInitialLoad){
                                emptyView.setText("");
                            }else {
                                emptyView.setText(getResources().getString(R.string.search_empty));
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        CommonUtils.showToast(context, getString(R.string.bbs_task_failed, e1.getMessage()));
                    }
                    break;
                case -1:
                case 1:
                    CommonUtils.showToast(context, getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    break;
            }
            // Cleared after any response, failures included, so the next empty result shows the
            // message.
            isInitialLoad = false;
            listView.refreshFinish();
        } else if ("com.pelderex.baby.action_post_collect_changed".equals(intent.getAction())) {
            // Another screen changed a collected post, so the list reloads after 500 ms.
            listView.toDelayRefresh(500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows posts in a pull-to-refresh list and fills it from a background fetch. initViews builds the
 * DAOs, bitmap loader, adapter and list, then schedules the first refresh. fetchTopPostList runs
 * the fetch task off the UI thread, and onReceive handles broadcast results. On a successful
 * result, the refreshing and loadingMore flags decide whether posts replace or extend the
 * adapter's list. Bitmaps are released when the fragment is hidden and the cache is cleared when
 * its view is destroyed.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public class AtMePostFragment extends BaseBbsFragment {

    public static final String TAG = AtMePostFragment.class.getSimpleName();
    private static AtMeListener sInstance = null;
    private String userId2;
    private UserDao userDao20;
    /**
     * These three keys must match elsewhere: taskKey is passed to runOnOtherThread, the action is
     * compared with incoming broadcast actions, and the tag is compared with the "tag" extra of
     * bitmap-load broadcasts.
     */
    protected final String taskKey = "TASK_POST_LIST";
    protected final String actionFetchTopPostList = "ACTION_FETCH_TOP_POST_LIST";
    protected final String tagPostIcon = "TAG_POST_ICON";

    protected TextView emptyView;
    protected shu.dong.shu.plugin.widget.PullListView pullListView;
    protected AtMePostAdapter postListAdapter;

    protected BitmapLoader bitmapLoader;
    protected CircleDao circleDao;

    private AtMePostHandler handler = new AtMePostHandler(this);

    /**
     * The fetch task gets this fragment, so page is fragment state that the task can read; it is
     * logged on each fetch.
     */
    protected int page = 1;
    /**
     * onReceive reads these two flags to route a result and clears whichever one it handled; if
     * neither is set, a successful result is dropped.
     */
    public boolean refreshing = false;
    protected boolean loadingMore = false;



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bbs_top_post;
    }

    /**
     * Built at field initialisation with this fragment, but only attached to the list in
     * initViews, once pullListView exists.
     */
    protected PullListView.OnPullListChangeListener pullListChangeListener = new AtMePostRefreshListener(this) ;




    @Override
    protected void initViews() {
        super.initViews();
        userDao20 = new UserDao(getActivity());
        userId2 = userDao20.getUserType();
        circleDao = new CircleDao(getActivity());

        bitmapLoader = new BitmapLoader(this, 0.125f);

        postListAdapter = new AtMePostAdapter(this);

        emptyView = (TextView) rootView.findViewById(R.id.bbs_top_post_empty);
        pullListView = (shu.dong.shu.plugin.widget.PullListView) rootView.findViewById(R.id.bbs_top_post_list);

        // Must come after the findViewById above, because pullListView is null until then.
        pullListView.setOnPullListChangeListener(pullListChangeListener);

        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().setCacheColorHint(0);
        pullListView.getListView().setDivider(getResources().getDrawable(R.drawable.divider));
        pullListView.getListView().setDividerHeight(4);

        // The adapter is created before the list lookup, so the list always gets a non-null
        // adapter.
        pullListView.getListView().setAdapter(postListAdapter);

        emptyView.setVisibility(View.GONE);

        // 首次加载前台延迟展示下拉刷新
        handler.sendEmptyMessageDelayed(100, 100);
        pullListView.toDelayRefresh(200);
    }

    public void fetchTopPostList() {
        CrashLogger.log("Dana","AtMePostFragment fetchTopPostList page=" + page);
            // The task receives this fragment rather than copies of its fields, so it sees page
            // and the other fields as they are when it runs.
            runOnOtherThread(taskKey, new FetchTopPostListTask5(AtMePostFragment.this));

    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), AtMePostFragment.class);
    }

    /**
     * 清除列表项中的图片并清空位图缓存
     */
    protected void releaseImages() {
        // Only child views attached to the ListView are visited, so only rows currently laid out
        // lose their bitmaps; the cache clear below covers the rest.
        for (int i = 0; i < pullListView.getListView().getChildCount(); i++) {
            View v = pullListView.getListView().getChildAt(i).findViewById(
                    R.id.item_post_photo);
            // Rows whose layout has no item_post_photo view are skipped.
            if (v != null && v instanceof ImageView) {
                ((ImageView) v).setImageBitmap(null);
            }
        }
        // Bitmaps are detached from the views before the cache is cleared.
        bitmapLoader.clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bitmapLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Hiding frees image memory, and showing again calls notifyDataSetChanged so that the
        // visible rows rebind.
        if (hide) {
            releaseImages();
        } else {
            postListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        String action = intent.getAction();

        // A bitmap finishing only triggers a redraw when its tag is tagPostIcon, so completions
        // from other loaders leave this list alone.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(action)) {
            String bitmapTag = intent.getStringExtra("tag");

            if (tagPostIcon.equals(bitmapTag)) {
                postListAdapter.notifyDataSetChanged();
            }
        } else if (actionFetchTopPostList.equals(action)) {


            // A missing RESULT_CODE defaults to 1, which falls to the failure branch; only 0
            // counts as success.
            int rscode = intent.getIntExtra("RESULT_CODE", 1);

            switch (rscode) {
                case 0:
                    ArrayList<MyPostListDto> posts = intent.getParcelableArrayListExtra(MyPostListDto.TAG);

                    // refreshing is checked first, so if both flags are set the posts replace the
                    // list and loadingMore stays true.
                    if (refreshing) {
                        refreshing = false;
                        pullListView.refreshFinish();

                        postListAdapter.setPosts(posts);
                    } else if (loadingMore) {
                        loadingMore = false;
                        pullListView.loadFinish();

                        postListAdapter.appendPosts(posts);
                    }

                    break;

                default:
                    // On failure, the pull animation that is running is still finished, so the
                    // list does not stay stuck in its loading state.
                    if (refreshing) {
                        refreshing = false;
                        pullListView.refreshFinish();
                    } else if (loadingMore) {
                        loadingMore = false;
                        pullListView.loadFinish();
                    }

                    // MSG may come from the sender, or from BaseBbsFragment.onReceive, which sets
                    // the no-network text before this code runs.
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        }
    }

}

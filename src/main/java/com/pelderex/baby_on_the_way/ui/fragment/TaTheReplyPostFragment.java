/*
 * Shows a pull-to-refresh list of reply posts for the target id passed in through newInstance.
 * onActivityCreated reads that id, wires the list, adapter and pull listener, then schedules a
 * delayed handler message and a delayed list refresh. fetchReplyPostList hands the loading to a
 * background task keyed by POST_LIST_TASK. Results arrive as broadcasts in onReceive, where the
 * refreshing and loadingMore flags decide whether a page replaces or extends the adapter's posts
 * and which pull animation ends. Icon-load broadcasts tagged POST_ICON_TAG only redraw the rows.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public class TaTheReplyPostFragment extends BaseBbsFragment {
    public final static String TAG = TaTheReplyPostFragment.class.getSimpleName();

    PullListView pullListView;

    TextView replyPostText;

    CircleDao circleDao;
    BitmapLoader bitmapLoader;
    /**
     * Read from the "id" argument in onActivityCreated, so it is null until then.
     */
    String targetId;

    private ReplyPostAdapter2 adapter;
    /**
     * Package-private like loading; in this class pageNo is only logged, and loading is only
     * cleared when a list result arrives.
     */
    int pageNo = 1;
    boolean loading = true;

    private ReplyPostHandler2 handler = new ReplyPostHandler2(this);

    private PullListView.OnPullListChangeListener pullListener = new TaRefreshListener(this);

    /**
     * Stores targetId under the "id" key that onActivityCreated reads back; without these
     * arguments getArguments() is null and onActivityCreated fails.
     */
    public static TaTheReplyPostFragment newInstance(String targetId) {
        TaTheReplyPostFragment fragment = new TaTheReplyPostFragment();
        Bundle args = new Bundle();
        args.putString("id", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    public void fetchReplyPostList() {
        CrashLogger.log("harbor", "fetchTopPostList...pageNo=" + pageNo);
        // Runs the fetch off the UI thread under the POST_LIST_TASK key and returns at once.
        runOnOtherThread(POST_LIST_TASK, new FetchReplyPostListTask2(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        circleDao = new CircleDao(getActivity());
        Bundle args = this.getArguments();
        targetId = args.getString("id");

        bitmapLoader = new BitmapLoader(this, 0.125f);
        adapter = new ReplyPostAdapter2(this, getActivity());
        // Both views are looked up on the activity rather than on this fragment's own view, so
        // they must be in the activity's hierarchy by now.
        pullListView = (PullListView) getActivity().findViewById(R.id.lv_reply_post);
        replyPostText = (TextView) getActivity().findViewById(R.id.tv_reply_post);
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().setDivider(null);
        pullListView.getListView().setCacheColorHint(0x00000000);
        pullListView.setOnPullListChangeListener(pullListener);
        pullListView.getListView().setAdapter(adapter);
        // The handler gets message 100 after 100 ms and the list starts its own refresh after 200
        // ms, so the message comes first.
        handler.sendEmptyMessageDelayed(100, 100);
        pullListView.toDelayRefresh(200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from the container are applied to the
        // root.
        return inflater.inflate(R.layout.fragment_reply_post, null);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), TaTheReplyPostFragment.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the loader's cached thumbnails once the views that showed them are gone.
        bitmapLoader.clearCache();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            boolean me;
            String tag = intent.getStringExtra("tag");
            // Only loads requested with POST_ICON_TAG redraw the list; other load broadcasts are
            // ignored here.
            me = POST_ICON_TAG.equals(tag);
            if (me) {
                adapter.notifyDataSetChanged();
            }
        } else if (FETCH_REPLY_POST_ACTION.equals(intent.getAction())) {
            loading = false;
            // A missing RESULT_CODE defaults to 1 and is handled as a failure.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    ArrayList<MyPostListDto> postList = intent.getParcelableArrayListExtra(MyPostListDto.TAG);
                    // Neither flag is set to true in this class; if both are false, a successful
                    // page is dropped without touching the adapter.
                    if (refreshing) {
                        refreshing = false;
                        pullListView.refreshFinish();
                        adapter.setPosts(postList);
                    } else if (loadingMore) {
                        loadingMore = false;
                        pullListView.loadFinish();
                        adapter.appendPosts(postList);
                    }

                    break;
                default:
                    if (refreshing) {
                        refreshing = false;
                        pullListView.refreshFinish();
                    } else if (loadingMore) {
                        loadingMore = false;
                        pullListView.loadFinish();
                    }
                    // The empty state is shown after any failure, whether a refresh or a load-more
                    // failed.
                    adapter.showEmptyState();
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        }
    }

    protected final String POST_LIST_TASK = "TASK_POST_LIST";
    protected final String FETCH_REPLY_POST_ACTION = "ACTION_FETCH_REPLY_POST_LIST";
    protected final String POST_ICON_TAG = "TAG_POST_ICON";

    /**
     * Package-private and only cleared here; onReceive reads them to route a result and clears the
     * one it used.
     */
    boolean refreshing = false;
    boolean loadingMore = false;

}

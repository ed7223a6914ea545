/*
 * Shows the replies to one post in a pull-to-refresh list, with the post id taken from the
 * fragment arguments under "id". onActivityCreated sets up the list and adapter, then schedules a
 * handler message and a delayed list refresh. fetchTopPostList runs FetchReplyPostListTask off the
 * UI thread. Its outcome comes back as a broadcast handled in onReceive. There, the isRefreshing
 * and isLoadingMore flags decide whether the received posts replace the list or are added to its
 * end. Image-load broadcasts tagged for post icons make the adapter redraw.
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

public class ReplyPostFragment extends BaseBbsFragment {
    public static final String SIMPLE_NAME = ReplyPostFragment.class
            .getSimpleName();

    /**
     * Current page number, starting at 1; fetchTopPostList logs it on every call.
     */
    int pageNo = 1;//当前的页码

    String postId; //请求的帖子id

    private ReplyPostAdapter replyPostAdapter;
    protected final String TASK_POST_LIST_NAME = "TASK_POST_LIST";
    protected final String ACTION_FETCH_POST_LIST_NAME = "ACTION_FETCH_REPLY_POST_LIST";
    protected final String TAG_POST_ICON_NAME = "TAG_POST_ICON";

    PullListView postListView;
    TextView tipView;
    boolean isFirstLoad = true;//首次加载
    BitmapLoader bitmapLoader;
    CircleDao circleDao;


    /**
     * True while a pull-to-refresh is pending; a successful result then replaces the adapter's
     * posts, and the flag is cleared.
     */
    boolean isRefreshing = false; //是否正在刷新数据

    /**
     * True while a load-more is pending; a successful result is appended to the adapter's posts
     * instead, and the flag is cleared.
     */
    boolean isLoadingMore = false; //是否正在加载更多

    private ReplyPostHandler refreshHandler = new ReplyPostHandler(this);

    /**
     * 下拉到刷新数据
     **/
    private PullListView.OnPullListChangeListener pullListChangeListener = new ReplyPostListChangeListener(this);

    public ReplyPostFragment() {
    }

    /**
     * Stores the post id under "id", which onActivityCreated reads back through getArguments(), so
     * the fragment needs these arguments before it is attached.
     */
    public static ReplyPostFragment newInstance(String postId) {

        ReplyPostFragment fragment = new ReplyPostFragment();

        Bundle bundle = new Bundle();
        bundle.putString("id", postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        circleDao = new CircleDao(getActivity());
        postId = getArguments().getString("id");

        bitmapLoader = new BitmapLoader(this, 1 / 8F);
        replyPostAdapter = new ReplyPostAdapter(this, getActivity());

        // Both views are looked up on the host activity rather than on this fragment's inflated
        // view.
        postListView = (PullListView) getActivity().findViewById(R.id.lv_reply_post);
        tipView = (TextView) getActivity().findViewById(R.id.tv_reply_post);
        postListView.getListView().setVerticalScrollBarEnabled(false); // 取消滚动条
        postListView.getListView().setDivider(null);
        postListView.getListView().setCacheColorHint(0);

        //设置下拉刷新数据监听
        postListView.setOnPullListChangeListener(pullListChangeListener);

        postListView.getListView().setAdapter(replyPostAdapter);

        // Whatever message 100 triggers is up to ReplyPostHandler; the list's own delayed refresh
        // follows 100 ms after it.
        refreshHandler.sendEmptyMessageDelayed(100, 100);
        postListView.toDelayRefresh(200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reply_post, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached bitmaps together with the view that displayed them.
        bitmapLoader.clearCache();
    }


    /**
     * Runs the fetch under TASK_POST_LIST_NAME on another thread; the result arrives later through
     * onReceive.
     */
    public void fetchTopPostList() {
        CrashLogger.log("rainy", "fetchTopPostList...pageNo=" + pageNo);
        this.runOnOtherThread(TASK_POST_LIST_NAME,
                new FetchReplyPostListTask(this));
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), ReplyPostFragment.class);
    }


    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only icon loads tagged TAG_POST_ICON redraw the list; other tags are ignored.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (TAG_POST_ICON_NAME.equals(tag)) {
                replyPostAdapter.notifyDataSetChanged();
            }

        } else if (ACTION_FETCH_POST_LIST_NAME.equals(intent.getAction())) {
            this.isFirstLoad = false;
            // A broadcast with no RESULT_CODE defaults to 1 and is treated as a failure.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    ArrayList<MyPostListDto> list = intent
                            .getParcelableArrayListExtra(MyPostListDto.TAG);
                    // If neither flag is set, the successful list is dropped and the adapter is
                    // left unchanged.
                    if (this.isRefreshing) {
                        this.isRefreshing = false;
                        postListView.refreshFinish();
                        replyPostAdapter.setPosts(list);
                    } else if (this.isLoadingMore) {
                        this.isLoadingMore = false;
                        postListView.loadFinish();
                        replyPostAdapter.appendPosts(list);
                    }
                    break;
                default:
                    // A failure still ends whichever pull indicator is active, so the list does
                    // not stay in its loading state.
                    if (this.isRefreshing) {
                        this.isRefreshing = false;
                        postListView.refreshFinish();
                    } else if (this.isLoadingMore) {
                        this.isLoadingMore = false;
                        postListView.loadFinish();
                    }
                    // The adapter's empty message is shown after any failure, including a failed
                    // load-more.
                    replyPostAdapter.showEmptyMessage();
                    // An empty or missing MSG extra gets the generic no-response text; otherwise
                    // MSG is inserted into the task-failed text.
                    if (TextUtils.isEmpty(intent.getStringExtra("MSG"))) {

                        CommonUtils.showToast(
                                getActivity(),
                                getResources().getString(
                                        R.string.server_not_response_null));
                    } else {

                        CommonUtils.showToast(getActivity(), getString(
                                R.string.bbs_task_failed,
                                intent.getStringExtra("MSG")));
                    }
                    break;
            }

        }
    }

}

/*
 * Shows a pull-to-refresh list of comments addressed to the current user. onActivityCreated builds
 * the DAOs, BitmapLoader and AtMeCommentAdapter, hooks AtMePullListener to the PullListView and
 * schedules a delayed refresh, which onResume schedules again. fetchCommentList runs
 * FetchCommentListTask3 off the main thread under taskName. Results come back as broadcasts
 * handled in onReceive, where the refreshing and loadingMore flags decide whether new items
 * replace or extend the list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AtMeFragment extends BaseBbsFragment {
    private static AtMeListener callback = null;

    public static final String TAG = AtMeFragment.class.getSimpleName();

    protected final String taskName = "TASK_COMMENT_LIST";

    // 帖子列表控件
    PullListView pullListView;
    // 帖子列表适配器
    private AtMeCommentAdapter commentAdapter;
    // 空白时提示
    TextView emptyView;

    BitmapLoader bitmapLoader;

    CircleDao circleDao;
    private UserDao userDao;

    /**
     * Action name of the broadcast that carries a fetched page; onReceive compares incoming
     * actions against it.
     */
    protected final String fetchAction = "ACTION_FETCH_COMMENT_LIST";

    /**
     * Page counter starting at 1; fetchCommentList logs it with each request.
     */
    int pageNo = 1;

    /**
     * Icon loads tagged with either of these two values trigger a full adapter refresh when they
     * complete.
     */
    protected final String iconTag1 = "TAG_COMMENT_ICON1";
    protected final String iconTag2 = "TAG_COMMENT_ICON2";

    /**
     * Cleared by the first fetch result, whether it succeeds or fails.
     */
    boolean firstLoad = true;

    /**
     * Filled from UserDao.getUserType() in onActivityCreated.
     */
    private String currentUserId;// 当前登录用户的Id

    // 界面UI绘制处理类
    private AtMeHandler handler = new AtMeHandler(this);

    /**
     * onReceive acts on at most one of refreshing and loadingMore per result, checking refreshing
     * first. A successful result that arrives with neither flag set is dropped.
     */
    boolean refreshing = false;

    boolean loadingMore = false;

    // 帖子列表刷新加载更多处理
    private PullListView.OnPullListChangeListener pullListener = new AtMePullListener(
            this);

    public AtMeFragment() {
        // Required empty public constructor
    }

    public static AtMeFragment newInstance() {
        AtMeFragment fragment = new AtMeFragment();
        return fragment;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), AtMeFragment.class);
    }

    public void fetchCommentList() {
        CrashLogger.log("devlog", "fetchTopPostList...pageNo="
                + pageNo);
        // Runs under the fixed taskName, so every page request shares one task name.
        runOnOtherThread(taskName, new FetchCommentListTask3(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userDao = new UserDao(getActivity());
        currentUserId = userDao.getUserType();
        circleDao = new CircleDao(getActivity());
        bitmapLoader = new BitmapLoader(this, 0.125f);
        commentAdapter = new AtMeCommentAdapter(this, getActivity());
        pullListView = (PullListView) getActivity().findViewById(
                R.id.lv_at_me_comment);
        emptyView = (TextView) getActivity().findViewById(
                R.id.tv_at_me_comment);
        emptyView.setText(getResources().getString(R.string.please_wait_for_data));
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().setDivider(null);
        pullListView.getListView().setCacheColorHint(Color.TRANSPARENT);
        pullListView.setOnPullListChangeListener(pullListener);
        pullListView.getListView().setAdapter(commentAdapter);
        // Sends message 100 to AtMeHandler after 100 ms, then asks the list to refresh after 200
        // ms.
        handler.sendEmptyMessageDelayed(100, 100L);
        pullListView.toDelayRefresh(200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_at_me, null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bitmapLoader.clearCache();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (iconTag1.equals(intent.getStringExtra("tag"))
                    || iconTag2.equals(intent.getStringExtra("tag"))) {
                commentAdapter.notifyDataSetChanged();
            }
        } else if (fetchAction.equals(intent.getAction())) {
            firstLoad = false;
            // A missing RESULT_CODE defaults to 1, so only an explicit 0 counts as success. Every
            // other code ends the pending pull and shows the empty hint.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    ArrayList<MyPostListDto> commentList = intent
                            .getParcelableArrayListExtra(MyPostListDto.TAG);
                    if (refreshing) {
                        refreshing = false;
                        pullListView.refreshFinish();
                        // A refresh replaces the adapter's items, while a load-more appends the
                        // page to them.
                        commentAdapter.setItems(commentList);
                    } else if (loadingMore) {
                        loadingMore = false;
                        pullListView.loadFinish();
                        commentAdapter.appendItems(commentList);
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
                    commentAdapter.showEmptyHint();
                    // The failure toast includes the MSG extra when present and falls back to the
                    // no-response text when it is null or empty.
                    if (!TextUtils.isEmpty(intent
                            .getStringExtra("MSG"))) {
                        CommonUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(),
                                getResources().getString(R.string.server_not_response_null));
                    }

                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes again on every resume, including the first, so creation and the first resume
        // each schedule a 200 ms refresh.
        pullListView.toDelayRefresh(200);

    }
}

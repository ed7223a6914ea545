/*
 * Shows the current user's message list in a pull list that supports refresh and load-more.
 * onActivityCreated reads the user id from the arguments set by newInstance, shows any cached
 * messages at once, then asks for a delayed refresh. loadMessages starts FetchMessageListTask on
 * another thread, and onReceive handles its result under actionKey. There the flags isRefreshing
 * and isLoadingMore decide whether the result replaces or extends the adapter's messages and which
 * list indicator is stopped. Icon bitmaps load through bitmapLoader, whose completion broadcasts
 * redraw the rows, and they are released when the fragment is hidden or its view is destroyed.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyCommentListDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.utils.RelativeDateFormat;
import shu.dong.shu.plugin.widget.PullListView;

/**
 * 消息列表页面
 *
 */
public class BbsMessageFragment extends BaseBbsFragment implements View.OnClickListener {
    public static final String          TAG           = BbsMessageFragment.class.getSimpleName();
    String                              userId;
    CircleDao           circleDao;         // 获取圈子的DAO
    BitmapLoader              bitmapLoader;
    RelativeDateFormat    dateFormat;
    View                                     emptyView;
    PullListView                             listView;
    MessageAdapter                     adapter;
    /**
     * Cleared by the first loadMessages call and never set back to true in this class.
     */
    boolean                                 isFirstLoad   = true;
    /**
     * Read and cleared in onReceive; a successful result is only applied while one of these two
     * flags is set.
     */
    boolean                                  isRefreshing  = false;
    boolean                                  isLoadingMore = false;
    private PullListView.OnPullListChangeListener pullListener  = new MessagePullListener(this);
    private final String                          taskKey       = "TASK_MESSAGE_LIST";                              /* 任务key：获取我的消息列表 */
    private final String                          actionKey     = "ACTION_FETCH_MESSAGE_LIST";                              /* Action：获取我的消息列表 */
    /**
     * Completion broadcasts from BitmapLoader carry a "tag" extra; only those with this value
     * redraw this list.
     */
    private final String                          tagKey        = "TAG_MESSAGE_ICON";                                /* Tag：消息图标 */

    /**
     * The id is stored under "user_id", the same key onActivityCreated reads back.
     */
    public static BbsMessageFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        BbsMessageFragment fragment = new BbsMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 跳转到评论页面
     *
     * @param postId          主贴的ID
     * @param replyId         需要评论的评论ID
     */
    void openAddComment(String postId, String replyId) {
        // The login screen is started without waiting for a result, so after logging in the user
        // has to ask to comment again.
        if (getUserId() == null) {
            startActivity(new Intent(getActivity(), LoginModuleActivity.class));
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Hiding this list and adding the comment page on the back stack lets Back bring the
            // list back with its state.
            ft.hide(BbsMessageFragment.this);
            ft.add(R.id.fragment_container, BbsAddCommentFragment.newInstance(getUserId(), postId, replyId));
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /*************************************************************************************
     * 网络请求
     **************************************************************************************/
    /**
     * 加载消息列表
     *
     * @param offset 列表的偏移量
     */
    final void loadMessages(String offset) {
        // The empty placeholder is hidden before the task starts, so it is not shown over a list
        // that is still loading; offset is passed through to the task unchanged.
        isFirstLoad = false;
        emptyView.setVisibility(View.GONE);
        runOnOtherThread(taskKey, new FetchMessageListTask(this, offset));
    }

    /**
     * 释放icon图片的内存
     */
    private void releaseImages() {
        // Only rows currently attached to the ListView are walked; their bitmaps are cleared
        // before the loader cache is emptied so no visible view keeps a bitmap that the cache
        // dropped.
        for (int i = 0; i < listView.getListView().getChildCount(); i++) {
            View v = listView.getListView().getChildAt(i).findViewById(R.id.item_message_photo);
            if ((v != null) && (v instanceof ImageView)) {
                ((ImageView) v).setImageBitmap(null);
            }
        }
        bitmapLoader.clearCache();
    }

    /*************************************************************************************
     * 父类方法覆写
     **************************************************************************************/
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), BbsMessageFragment.class);
    }

    /*************************************************************************************
     * 生命周期方法覆写
     **************************************************************************************/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set by newInstance; the circle DAO below uses it to load this user's cache.
        userId = getArguments().getString("user_id");
        circleDao = new CircleDao(getActivity());
        // 初始化组件
        bitmapLoader = new BitmapLoader(this, 0.125f);
        dateFormat = new RelativeDateFormat(getActivity());
        adapter = new MessageAdapter(this);

        // Views are found through the activity, which works here because the layout inflated in
        // onCreateView is attached by the time onActivityCreated runs.
        View root = getActivity().findViewById(R.id.bbs_message_fragment_layout);

        // 设置标题栏
        root.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.title_bar_text_name)).setText(R.string.bbs_title_message);
        root.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);

        // 设置页面内容
        emptyView = root.findViewById(R.id.bbs_message_empty);
        listView = (PullListView) root.findViewById(R.id.bbs_message_list);
        listView.setOnPullListChangeListener(pullListener);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setCacheColorHint(0);
        listView.getListView().setDivider(null);
        listView.getListView().setAdapter(adapter);

        // 加载缓存中的消息
        MyCommentListDto cache = circleDao.loadMessageCache(userId);
        if (cache.getMyCommentDtoList().size() > 0) {
            adapter.setMessages(cache);
        }

        // 刷新消息
         listView.toDelayRefresh(200L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                // Popping the back stack removes this page and shows the fragment hidden when it
                // was opened.
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbs_message, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bitmapLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When hidden, the icon bitmaps are freed. When shown again, the rows are rebound so their
        // icons are requested again.
        if (hidden) {
            releaseImages();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (tagKey.equals(intent.getStringExtra("tag"))) {
                adapter.notifyDataSetChanged();
            }
        } else if (actionKey.equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1 and is treated as a failure.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    MyCommentListDto myCommentListDto = intent.getParcelableExtra(MyCommentListDto.TAG);

                    // If neither flag is set, a successful result is dropped; for example, a
                    // result arriving after the flags were cleared changes nothing.
                    if (isRefreshing) {
                        isRefreshing = false;
                        listView.refreshFinish();

                        // setMessages replaces the list after a refresh; addMessages appends the
                        // next page after load-more.
                        adapter.setMessages(myCommentListDto);
                    } else if (isLoadingMore) {
                        isLoadingMore = false;
                        listView.loadFinish();

                        adapter.addMessages(myCommentListDto);
                    }
                    break;

                default:
                    // On failure the pending flag is cleared and its indicator stopped, and the
                    // rows already shown are kept.
                    if (isRefreshing) {
                        isRefreshing = false;
                        listView.refreshFinish();
                    } else if (isLoadingMore) {
                        isLoadingMore = false;
                        listView.loadFinish();
                    }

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

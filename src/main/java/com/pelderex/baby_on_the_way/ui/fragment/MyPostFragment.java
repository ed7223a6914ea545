/*
 * Lists the user's posts in a pull-to-refresh list, fetched on a background task whose result
 * comes back as a broadcast intent. initViews sets up the adapter, listener and handler and
 * triggers the first load. fetchTopPostList queues the fetch task under a fixed key. onReceive
 * matches replies by action and uses the refreshing and loadingMore flags to choose between
 * replacing the list and appending to it. Bitmaps are dropped on hide and on view destruction, and
 * the adapter redraws on show.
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

public class MyPostFragment extends BaseBbsFragment {
	public static final String TAG = MyPostFragment.class.getSimpleName();

	private static EmptyMarkerB sharedState;
	/**
	 * onReceive matches intents against the task key, action and icon tag defined here.
	 */
	protected final String taskKey = "TASK_POST_LIST";
	protected final String actionFetchTopPostList = "ACTION_FETCH_TOP_POST_LIST";

	protected final String tagPostIcon = "TAG_POST_ICON";
	protected CircleDao circleDao;
	protected BitmapLoader bitmapLoader;

	protected TextView emptyView;
	protected PullListView pullListView;
	protected MyPostAdapter postAdapter;
    private UserDao userDao;
    private String userId;
	
	/**
	 * Set to false by the first fetch reply, whatever its result.
	 */
	boolean firstLoad = true;
	protected int page = 1;

	/**
	 * Receives message code 100 a short delay after initViews.
	 */
	private MyPostHandler handler = new MyPostHandler(this);

	/**
	 * refreshing is tested first in onReceive, so it takes precedence when both flags are set, and
	 * a successful reply with neither flag set is discarded.
	 */
	public boolean refreshing = false;
	protected boolean loadingMore = false;
	
	protected PullListView.OnPullListChangeListener pullListener = new MyPostPullListener(this);
	
	public static MyPostFragment newInstance(){
		MyPostFragment fg = new MyPostFragment();
		return fg;
	}

	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bbs_top_post;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		userDao=new UserDao(getActivity());
		// Read once per view creation.
		userId=userDao.getUserId();
		
		circleDao = new CircleDao(getActivity());
		bitmapLoader = new BitmapLoader(this, 0.125f);
		postAdapter = new MyPostAdapter(this);
		
		emptyView = (TextView) rootView.findViewById(R.id.bbs_top_post_empty);
		// Placeholder text is set up front, and this view is not hidden here.
		emptyView.setText(getResources().getString(R.string.please_wait_for_data));
		pullListView = (PullListView) rootView.findViewById(R.id.bbs_top_post_list);
		pullListView.setOnPullListChangeListener(pullListener);
		pullListView.getListView().setVerticalScrollBarEnabled(false);
		pullListView.getListView().setCacheColorHint(0);
		pullListView.getListView().setDivider(getResources().getDrawable(R.drawable.divider));
		pullListView.getListView().setDividerHeight(4);
		pullListView.getListView().setAdapter(postAdapter);
		
		// Deferred by 100 ms and 200 ms so the handler message and the list refresh both follow
		// the view setup above.
		handler.sendEmptyMessageDelayed(100 ,100);
		pullListView.toDelayRefresh(200);
	}
	
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), MyPostFragment.class);
	}

	/**
	 * Runs through the base class's worker under taskKey; its outcome is handled in onReceive.
	 */
	public void fetchTopPostList() {
		CrashLogger.log("Robin", "MyPostFragment fetchTopPostList page="+page);
		runOnOtherThread(taskKey, new FetchTopPostListTask4(this));
	}

	/**
	 * Only visible rows are cleared, and they are cleared before the cache so no attached
	 * ImageView keeps a cached bitmap.
	 */
	protected void clearImages() {
		for (int i = 0; i < pullListView.getListView().getChildCount(); i++) {
			View view = pullListView.getListView().getChildAt(i).findViewById(R.id.item_post_photo);
			if (view != null && view instanceof ImageView) {
				((ImageView) view).setImageBitmap(null);
			}
		}
		bitmapLoader.clearCache();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bitmapLoader.clearCache();
	}

	/**
	 * Showing or hiding here does not request a refresh; it only frees images or redraws rows.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			clearImages();
		} else {
			postAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			if (tagPostIcon.equals(intent.getStringExtra("tag"))) {
				postAdapter.notifyDataSetChanged();
			}
		} else if (actionFetchTopPostList.equals(intent.getAction())) {
			firstLoad = false;
			// RESULT_CODE defaults to 1 when absent, so only an explicit 0 takes the success path.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				ArrayList data = intent.getParcelableArrayListExtra(MyPostListDto.TAG);
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
					// Refresh replaces the adapter's posts and load-more appends, which is how
					// page results build up.
					postAdapter.setPosts(data);
				} else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
					postAdapter.addPosts(data);
				}
				break;
			// Any non-zero code ends the pending pull state, shows the adapter's network-error
			// view, and toasts the MSG extra or, when it is empty, a generic no-response text.
			default:
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
				} else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
				}
				postAdapter.showNetworkError();
				if (!TextUtils.isEmpty(intent.getStringExtra("MSG")))
					CommonUtils.showToast(getActivity(), getString(
							R.string.bbs_task_failed, intent.getStringExtra("MSG")));
				else
					CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
				break;
			}
		}
	}
}

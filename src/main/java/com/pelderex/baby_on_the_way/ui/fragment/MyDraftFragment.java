/*
 * Shows the current user's posts in a pull-to-refresh list, fetching them on a background task and
 * applying each result when a matching broadcast intent arrives. initViews builds the adapter,
 * pull listener and handler, then starts the first load. fetchTopPostList hands a fetch task to
 * the base class under a fixed task key. onReceive uses the refreshing and loadingMore flags to
 * decide whether returned posts replace or extend the adapter's contents. Image memory is released
 * when the fragment is hidden or its view destroyed.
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

public class MyDraftFragment extends BaseBbsFragment {
	public static final String TAG = MyDraftFragment.class.getSimpleName();

	/**
	 * The task key here and the action and tag strings below are what onReceive compares incoming
	 * intents against.
	 */
	protected final String taskKey = "TASK_POST_LIST";
	protected final String actionFetchTopPostList = "ACTION_FETCH_TOP_POST_LIST";

	protected final String tagPostIcon = "TAG_POST_ICON";
	protected CircleDao circleDao;
	protected BitmapLoader bitmapLoader;

	protected TextView emptyView;
	protected PullListView pullListView;
	protected MyDraftAdapter postAdapter;
    private UserDao userDao;
    private String userId;
	
	/**
	 * Cleared by the first fetch reply, whether it succeeded or failed.
	 */
	boolean firstLoad = true;
	private MyDraftHandler handler = new MyDraftHandler(this);

	/**
	 * Current page number, written into the fetch log line.
	 */
	protected int page = 1;

	/**
	 * onReceive checks refreshing before loadingMore, so a reply that arrives with both set is
	 * treated as a refresh, and a successful reply that arrives with neither set has its data
	 * dropped.
	 */
	public boolean refreshing = false;
	protected boolean loadingMore = false;
	
	protected PullListView.OnPullListChangeListener pullListener = new MyDraftPullListener(this);
	
	/**
	 * Static, so it is shared by every instance and holds whatever the most recent newInstance
	 * call passed.
	 */
	static boolean draftMode;
	
	/**
	 * Stores the flag in the static field rather than in an arguments bundle, then builds the
	 * fragment.
	 */
	public static MyDraftFragment newInstance(boolean draft){
		draftMode = draft;
		MyDraftFragment fg = new MyDraftFragment();
		return fg;
	}

	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bbs_top_post;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		// The user id is read once, when the views are built.
		userDao=new UserDao(getActivity());
		userId=userDao.getUserId();
		
		circleDao = new CircleDao(getActivity());
		bitmapLoader = new BitmapLoader(this, 0.125f);
		postAdapter = new MyDraftAdapter(this);
		
		emptyView  = (TextView) rootView.findViewById(R.id.bbs_top_post_empty);
		pullListView = (PullListView) rootView.findViewById(R.id.bbs_top_post_list);
		pullListView.setOnPullListChangeListener(pullListener);
		pullListView.getListView().setVerticalScrollBarEnabled(false);
		pullListView.getListView().setCacheColorHint(0);
		pullListView.getListView().setDivider(getResources().getDrawable(R.drawable.divider));
		pullListView.getListView().setDividerHeight(4);
		pullListView.getListView().setAdapter(postAdapter);
		// Hidden from the start; a failed fetch is reported through the adapter's showEmptyHint
		// instead of this view.
		emptyView.setVisibility(View.GONE);
		
		// Posts message code 100 to the handler after 100 ms and then calls toDelayRefresh with
		// 200, so both run after view setup instead of during it.
		handler.sendEmptyMessageDelayed(100 ,100);
		pullListView.toDelayRefresh(200);
	}
	
	/**
	 * The task runs off the UI thread through the base class; the replies matching
	 * actionFetchTopPostList are handled in onReceive.
	 */
	public void fetchTopPostList() {
		CrashLogger.log("Robin", "MyDraftFragment fetchTopPostList page="+page);
		runOnOtherThread(taskKey, new MyDraftFetchTask(this));
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), MyDraftFragment.class);
	}

	/**
	 * Only rows currently attached to the ListView are visited. Their photo views are emptied
	 * before the loader cache is cleared, so no visible row keeps showing a cached bitmap.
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
	 * Every hide or show also calls toDelayRefresh. Hiding frees images, and showing makes the
	 * adapter rebind its rows.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		pullListView.toDelayRefresh(200);
		if (hidden) {
			clearImages();
		} else {
			postAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// An image-load completion causes a redraw only when it is tagged with tagPostIcon.
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			if (tagPostIcon.equals(intent.getStringExtra("tag"))) {
				postAdapter.notifyDataSetChanged();
			}
		} else if (actionFetchTopPostList.equals(intent.getAction())) {
			firstLoad = false;
			// A missing RESULT_CODE defaults to 1 and is handled as a failure, because only 0
			// counts as success.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				ArrayList data = intent.getParcelableArrayListExtra(MyPostListDto.TAG);
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
					// A refresh replaces the adapter's posts, while a load-more below appends
					// them.
					postAdapter.setPosts(data);
				} else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
					postAdapter.addPosts(data);
				}
				break;
			// On failure the pending pull state is still finished so the list is not left
			// mid-refresh. The adapter then shows its empty hint, and a toast carries the MSG
			// text, or a generic no-response message when MSG is null or empty.
			default:
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
				} else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
				}
				postAdapter.showEmptyHint();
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

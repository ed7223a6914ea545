/*
 * Shows a pull-to-refresh list of posts for a target user named in the arguments, with an option
 * to include anonymous posts. initViews reads those arguments and wires up the adapter and the
 * list. It then schedules the first fetch twice: through a delayed handler message and through a
 * delayed pull refresh. fetchTopPostList runs the fetch on another thread. Results arrive in
 * onReceive, where the refreshing and loadingMore flags decide whether the items replace or extend
 * the adapter, and which list animation to finish.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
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

public class HerPostFragment extends BaseBbsFragment {
	public static final String TAG = HerPostFragment.class.getSimpleName(); 
	protected final String taskName = "TASK_POST_LIST";
	protected final String actionName = "ACTION_FETCH_TOP_POST_LIST";
	protected final String postIconTag = "TAG_POST_ICON";
	
	String targetUserId;
	/**
	 * true applies only when there is no arguments bundle; when there are arguments without the
	 * withanonymous key, getBoolean yields false.
	 */
	boolean withAnonymous=true;
	/**
	 * Cleared by the first fetch result, whether it succeeds or fails.
	 */
	boolean firstFetch=true;
	
	private HerPostHandler refreshHandler = new HerPostHandler(this);

	protected int page = 1;
	/**
	 * onReceive checks refreshing first, so if both flags were set, only refreshing is cleared and
	 * loadingMore stays set.
	 */
	public boolean refreshing = false;
	protected boolean loadingMore = false;

	protected PullListView pullListView;
	protected HerPostAdapter postAdapter;
	protected PullListView.OnPullListChangeListener listChangeListener = new HerPostPullListener(this);

	protected CircleDao circleDao;
	protected BitmapLoader bitmapLoader;

	private String currentUserId;
	private UserDao userDao23;

	protected TextView emptyView;
	public static HerPostFragment newInstance(String targetUserId,boolean withanonymous) {
		HerPostFragment bbsTopPostFragment = new HerPostFragment();
		Bundle args = new Bundle();
		args.putString("userId", targetUserId);
		args.putBoolean("withanonymous", withanonymous);
		bbsTopPostFragment.setArguments(args);
		return bbsTopPostFragment;
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bbs_top_post;
	}
	@Override
	protected void initViews() {
		super.initViews();
		
		if(getArguments()!=null)
		{
			targetUserId=getArguments().getString("userId");
			withAnonymous=getArguments().getBoolean("withanonymous");
		}
		
		userDao23 = new UserDao(getActivity());
		currentUserId = userDao23.getUserType();
		
		circleDao = new CircleDao(getActivity());
		bitmapLoader = new BitmapLoader(this, .125f);
		postAdapter = new HerPostAdapter(this);

		// find views
		emptyView = (TextView) rootView
				.findViewById(R.id.bbs_top_post_empty);
		emptyView.setText(getResources().getString(R.string.please_wait_for_data));
		pullListView = (PullListView) rootView
				.findViewById(R.id.bbs_top_post_list);
		pullListView.setOnPullListChangeListener(listChangeListener);
		pullListView.getListView().setVerticalScrollBarEnabled(false);
		pullListView.getListView().setCacheColorHint(0);
		pullListView.getListView().setDivider(
				getResources().getDrawable(R.drawable.divider));
		pullListView.getListView().setDividerHeight(4);
		pullListView.getListView().setAdapter(postAdapter);

		// start fetch
		refreshHandler.sendEmptyMessageDelayed(
				100, 100);
		pullListView.toDelayRefresh(200);
	}

	// ---------- methods related to concrete fragment ----------
	public void fetchTopPostList() 
	{
		CrashLogger.log("Marlow", "HerPostFragment fetchTopPostList page="+page);
		runOnOtherThread(taskName, new FetchTopPostListTask3(this));
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), HerPostFragment.class);
	}

	// ---------- life cycle related methods ----------
	protected void releaseImages() {
		View imageView;
		// Visits only the rows currently attached as list children. Each item_post_photo ImageView
		// loses its bitmap before the loader cache is cleared, so no visible row keeps a bitmap
		// that the cache has dropped.
		for (int i = 0; i < pullListView.getListView().getChildCount(); i++) 
		{
			imageView = pullListView.getListView().getChildAt(i)
					.findViewById(R.id.item_post_photo);
			if (null != imageView && imageView instanceof ImageView) 
			{
				((ImageView) imageView).setImageBitmap(null);
			}
		}
		bitmapLoader.clearCache();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bitmapLoader.clearCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding frees the row images; showing again calls notifyDataSetChanged so the adapter
		// rebinds the rows.
		if (hidden) {
			releaseImages();
		} else {
			postAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		String tag = intent.getAction();
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(tag)) 
		{
			// Only loads tagged as post icons refresh the list.
			if (postIconTag.equals(intent.getStringExtra("tag"))) {
				postAdapter.notifyDataSetChanged();
			}
		} 
		else if (actionName.equals(tag)) 
		{
			firstFetch=false;
			// A missing code defaults to 1 and so counts as a failure.
			final int result = intent.getIntExtra("RESULT_CODE", 1);
			switch (result) {
			case 0: 
			{
				// parse
				final ArrayList items = intent
						.getParcelableArrayListExtra(MyPostListDto.TAG);
				// When neither flag is set, the parsed items are not applied.
				if (refreshing) 
				{
					refreshing = false;
					pullListView.refreshFinish();
					postAdapter.setItems(items);
				} 
				else if (loadingMore) 
				{
					loadingMore = false;
					pullListView.loadFinish();
					postAdapter.appendItems(items);
				}
			}
				break;
			default: {
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
				} else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
				}
				// On failure, the adapter's showEmptyHint is called, then a toast shows the MSG
				// text, or a generic no-response message when MSG is empty.
				postAdapter.showEmptyHint();
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) 
				{
					CommonUtils.showToast(
							getActivity(),
							getString(
									R.string.bbs_task_failed,
									intent.getStringExtra("MSG")));
				} 
				else 
				{
					CommonUtils.showToast(getActivity(), getResources()
							.getString(R.string.server_not_response_null));
				}
			}
				break;
			}
		}
	}
}

/*
 * Shows forum posts in a pull-to-refresh list, with subclasses supplying the actual fetch through
 * fetchData. initViews must run first: it builds the DAO, image loader, adapter and list, and
 * wires the pull listener built from this fragment. Fetch results come back as broadcast intents
 * in onReceive. The refreshing or loadingMore flag set at that moment decides whether the returned
 * posts replace the list or are appended to it. The image cache is cleared when the fragment is
 * hidden or its view is destroyed, and the rows are redrawn when it is shown again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public abstract class BaseBbsPostListFragment extends BaseBbsFragment{
	public static final String TAG = BaseBbsPostListFragment.class.getSimpleName();
	
	protected CircleDao circleDao;
	protected BitmapLoader bitmapLoader;
	
	protected PostListAdapter adapter;
	protected PullListView pullListView;
	protected TextView emptyView;
	/**
	 * Cleared by the first fetch result, whether it succeeded or failed.
	 */
	boolean initialLoad = true;
	
	/**
	 * Starts at page 1; nothing in this class changes it.
	 */
	protected int pageNo=1;
	public boolean refreshing = false;
	protected boolean loadingMore = false;
	protected final String taskName = "TASK_POST_LIST";
	protected final String actionName = "ACTION_FETCH_TOP_POST_LIST";
	protected final String tagName = "TAG_POST_ICON";
	
	
	@Override
	protected int getLayoutResId(){
		return R.layout.fragment_bbs_top_post;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		circleDao = new CircleDao(getActivity());
		bitmapLoader = new BitmapLoader(this,
				0.125F);
		adapter = new PostListAdapter(this);
		
		emptyView = (TextView)rootView.findViewById(R.id.bbs_top_post_empty);
		emptyView.setText(getResources().getString(R.string.please_wait_for_data));

		CrashLogger.log("lenita", "BaseBbsPostListFragment");
		pullListView = (PullListView) rootView.findViewById(R.id.bbs_top_post_list);
		pullListView.setOnPullListChangeListener(pullListener);
		pullListView.getListView().setVerticalScrollBarEnabled(false);
		pullListView.getListView().setCacheColorHint(0);
		pullListView.getListView().setDivider(getResources().getDrawable(R.drawable.divider));
		pullListView.getListView().setDividerHeight(4);
		pullListView.getListView().setAdapter(adapter);
		pullListView.toDelayRefresh(200L);
	}
	
	
	
	/** 获取置顶帖子 实现*/
	public abstract void fetchData();
	
	protected PullListView.OnPullListChangeListener pullListener = new BbsPostListPullListener(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bitmapLoader.clearCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding drops the bitmaps to free memory. Showing again calls notifyDataSetChanged so the
		// visible rows are bound afresh.
		if(hidden){
			clearImages();
		}else{
			adapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Only rows currently attached to the ListView are visited, since getChildCount counts
	 * attached children. Their bitmaps are nulled before the cache is cleared, so no row keeps
	 * displaying a bitmap the cache has released.
	 */
	protected void clearImages(){
		for(int i=0; i<pullListView.getListView().getChildCount(); i++){
			View view = pullListView.getListView().getChildAt(i).findViewById(R.id.item_post_photo);
			if(view != null && view instanceof ImageView){
				((ImageView)view).setImageBitmap(null);
			}
		}
		bitmapLoader.clearCache();
	}
	
	@Override
	public void onReceive(Intent intent ) {
		super.onReceive(intent);
		if(BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())){
			// This literal equals tagName, so only image loads tagged for this list trigger a
			// redraw.
			if("TAG_POST_ICON".equals(intent.getStringExtra("tag"))){
				adapter.notifyDataSetChanged();
			}		
		}else if("ACTION_FETCH_TOP_POST_LIST".equals(intent.getAction())){		
			CrashLogger.log("lenita", "ACTION_FETCH_TOP_POST_LIST");
			initialLoad = false;
			// A missing RESULT_CODE defaults to 1 and takes the failure branch.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				ArrayList<com.pelderex.baby_on_the_way.dto.NewMyPostDto> postList = intent			
						.getParcelableArrayListExtra(MyPostListDto.TAG);
				
				// If neither flag is set when a successful result arrives, the posts are dropped
				// and the adapter is left unchanged.
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
					adapter.setPosts(postList);				
					
				}else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
					adapter.appendPosts(postList);
				}
				break;

			default:
				// On failure the pull header or footer is still finished, so the list does not
				// stay stuck in its loading state.
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();										
				}else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();					
				}
				adapter.updateEmptyView();
				// A server-supplied MSG is shown inside the formatted failure text; without one,
				// the generic no-response message is shown.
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

}

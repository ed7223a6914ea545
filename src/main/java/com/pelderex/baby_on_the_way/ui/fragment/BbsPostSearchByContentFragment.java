/*
 * Lists the posts that match a keyword, with searchRange choosing what the search covers. search
 * stores the keyword and range, resets pageNo to 1 and requests a delayed refresh of the pull
 * list; fetchData starts the post-list task in the background.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;

import com.pelderex.baby_on_the_way.util.CrashLogger;

public class BbsPostSearchByContentFragment extends BaseBbsPostListFragment {
	public static final String TAG3 = BbsPostSearchByContentFragment.class
			.getSimpleName();
	
	private int searchRange = 0;
	
	
	public static BbsPostSearchByContentFragment newInstance(int searchRange){
		Bundle args = new Bundle();
		args.putInt("searchRange", searchRange);
		BbsPostSearchByContentFragment frag = new BbsPostSearchByContentFragment();
		frag.setArguments(args);
		return frag;
	}
	
	protected String keyWord;
	boolean isSearchByUser = false;
	boolean isSearchByContent = false;
	/**
	 * The keyword is stored before the refresh is requested, so the fetch sees the new term, and
	 * page 1 starts the results over.
	 */
	public void search(int searchRange,String keyWord) {
		setSearchRange(searchRange);
		pageNo = 1;
		this.keyWord = keyWord;
		pullListView.toDelayRefresh(100);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// A local value that defaults to 0, so a fragment created without arguments searches with
		// range 0.
		int searchRange = 0;
		
		if(getArguments()!=null){
			searchRange = getArguments().getInt("searchRange",0);
		}
		setSearchRange(searchRange);
	}
	
	/**
	 * A range of 0 clears both flags, 1 sets user search and 2 sets content search; any other
	 * value is stored but leaves both flags as they were.
	 */
	public void setSearchRange(int searchRange){
		this.searchRange  = searchRange;
		switch (this.searchRange) {
		case 0:
			isSearchByContent = false;
			isSearchByUser = false;
			break;

		case 1:
			isSearchByContent = false;
			isSearchByUser = true;
			break;
			
		case 2:
			isSearchByContent = true;
			isSearchByUser = false;
			break;

		default:
			break;
		}
	}
	
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsPostSearchByContentFragment.class);
	}
	
	@Override
	public void fetchData() {
		CrashLogger.log("rainy", "BbsPostSearchByContentFragment fetchTopPostList...keyWord="
				+ keyWord);
		runOnOtherThread("TASK_POST_LIST", new FetchTopPostListTask2(this));
	}
}

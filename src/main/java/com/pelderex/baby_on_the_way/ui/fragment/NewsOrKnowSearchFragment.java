/*
 * Searches news or knowledge items as the user types or submits, and pages further results into
 * NewsOrKnowListAdapter. Each new search clears the adapter, resets page to 1 and calls
 * fetchInfoList. When offline, fetchInfoList broadcasts a failure with code -1 back to this
 * fragment; otherwise it runs FetchInfoListTask2 in the background. Both paths end in onReceive:
 * code 0 appends items, 1001 means nothing was found, and any other code shows a toast. The
 * loadingMore flag lets every path close the load-more footer. lastKeyword holds the user id, so
 * showing the fragment again reloads when the user has changed.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class NewsOrKnowSearchFragment extends BaseSearchFragment {

	/**
	 * Holds the value last returned by getUserId; checkKeywordChanged compares it with the current
	 * one.
	 */
	private String lastKeyword;
	public static final String TAG = NewsOrKnowSearchFragment.class.getSimpleName();
	private final String infoListKey = "TASK_INFO_LIST";
	private final String fetchInfoAction = "ACTION_FETCH_INFO_LIST";
	private final String infoIconTag = "TAG_INFO_ICON";
	
	/**
	 * Reset to 1 on every fresh search; no code here advances it.
	 */
	int page = 1;
	private NewsOrKnowListAdapter adapter;
	NewsDao newsDao;
    BitmapLoader imageLoader;
    String type;
    /**
     * True from onLoad until the next result or fresh search, and tells those paths to call
     * loadFinish on the list.
     */
    private boolean loadingMore = false;
    
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), NewsOrKnowSearchFragment.class);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter is created only once, so repeated calls return the same instance that the
		// other methods clear and fill.
		if (adapter == null)
			adapter = new NewsOrKnowListAdapter(this);
		return adapter;
	}

	@Override
	protected void selectNewsTab() {
		super.selectNewsTab();
		// Switching tabs sets the type first, then reruns the current search through refreshList.
		type = "information";
		refreshList();
	}

	@Override
	protected void selectKnowledgeTab() {
		super.selectKnowledgeTab();
		type = "";
		refreshList();
	}

	/**
	 * Clearing before the fetch keeps appended results from mixing with those of the previous
	 * keyword.
	 */
	public void searchInfo() {
		adapter.clear();
		page = 1;
		fetchInfoList(searchInput.getText().toString().trim());
		showProgressDialog(getString(R.string.dialog_hold_on), new SearchDetailCancelListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsDao = new NewsDao(getActivity());
		imageLoader = new BitmapLoader(this, 0.125f);
		// The current user id is recorded now, so the first call to checkKeywordChanged does not
		// reload.
		lastKeyword = getUserId();
		type = getArguments().getString("type");
		// "type" must be present in the arguments. When it is empty, the tabs are shown and the
		// news tab is picked, and this searches only if the input already holds text.
		if(type.equals("")){
			showTypeLayout();
			selectNewsTab();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_bar_btn_cancel:
				getActivity().finish();
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cached bitmaps are released once the views that showed them are gone.
		imageLoader.clearCache();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// On blank or whitespace-only input, a toast is shown and false is returned, so the
			// IME handles the action itself.
			if (searchInput.getText() != null && !(searchInput.getText().toString().trim()).isEmpty()) {
				// Any pending load-more is closed first, so its footer does not stay open over the
				// new results.
				if (loadingMore) {
					loadingMore = false;
					resultList.loadFinish();
				}
				adapter.clear();
				page = 1;
				fetchInfoList(searchInput.getText().toString().trim());
				showProgressDialog(getString(R.string.dialog_hold_on), new SearchListCancelListener(this));
				return true;
			} else {
				CommonUtils.showToast(getActivity(), R.string.search_keyword_empty);
				return false;
			}
		}
		return false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding drops the row bitmaps and the cache to free memory. Showing again checks for a
		// user change and redraws, so the images load again.
		if (hidden)
			clearImages();
		else {
			checkKeywordChanged();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoad() {
		// The flag is set before the fetch so that onReceive knows to close the footer, whichever
		// result code comes back.
		loadingMore = true;
		fetchInfoList(searchInput.getText().toString().trim());
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// Only icon loads tagged with infoIconTag redraw the list; other images loaded by
		// BitmapLoader are ignored.
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			if (infoIconTag.equals(intent.getStringExtra("tag")))
				adapter.notifyDataSetChanged();
		} else if (fetchInfoAction.equals(intent.getAction())) {
			dismissProgressDialog();
			// A missing code defaults to 1, which matches neither 0 nor 1001, so it falls to the
			// toast branch.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 1001: {
					// The "no result" layout appears only when there is a keyword, so an empty
					// input just shows an empty list.
					if(!TextUtils.isEmpty(searchInput.getText().toString().trim()))
						failedLayout.setVisibility(View.VISIBLE);
					else
						failedLayout.setVisibility(View.GONE);
					if (loadingMore) {
						loadingMore = false;
						resultList.loadFinish();
					}
					adapter.clear();
					break;
				}
				case 0: {
					failedLayout.setVisibility(View.GONE);
					ArrayList<NewsOrKnowDto> list = intent.getParcelableArrayListExtra(NewsOrKnowDto.TAG);
					if (loadingMore) {
						loadingMore = false;
						resultList.loadFinish();
					}
					// Items are appended, so a load-more page adds to the rows already shown.
					adapter.addItems(list);
					break;
				}
				default: {
					if (loadingMore) {
						loadingMore = false;
						resultList.loadFinish();
					}
					// The offline path supplies MSG with the no-network text, so it is shown
					// inside the bbs_task_failed format.
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
					}
				}
			}
		} else if ("com.pelderex.baby.action_info_favorite_change".equals(intent.getAction())) {
			// A favourite change updates the matching row in place without a refetch; a missing
			// "value" counts as not collected.
			String infoId = intent.getStringExtra("id");
			boolean collected = intent.getBooleanExtra("value", false);
			adapter.updateCollected(infoId, collected);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every text change starts a full new search from page 1.
		searchInfo();
	}
	
	private void checkKeywordChanged() {
		// With no stored id, a reload happens only once a user id exists. The return keeps equals
		// from being called on null.
		if (lastKeyword == null) {
			if (getUserId() != null) {
				lastKeyword = getUserId();
				adapter.clear();
				page = 1;
				fetchInfoList(searchInput.getText().toString().trim());
				showProgressDialog(getString(R.string.dialog_hold_on), new SearchInfoCancelListener(this));
			}
			return;
		}
		// A user id that turns null after being set also counts as a change and triggers a reload.
		if (!lastKeyword.equals(getUserId())) {
			lastKeyword = getUserId();
			adapter.clear();
			page = 1;
			fetchInfoList(searchInput.getText().toString().trim());
			showProgressDialog(getString(R.string.dialog_hold_on), new SearchTaskCancelListener(this));
		}
	}

	private void fetchInfoList(String search) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// The offline failure goes through the same broadcast path as a task result, with code
			// -1, so onReceive handles the dialog, footer and toast.
			Intent intent = new Intent(fetchInfoAction);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(infoListKey, new FetchInfoListTask2(this, search));
		}
	}
	
	private void clearImages() {
		// Only the row views currently attached to the ListView are cleared.
		for (int i = 0; i < resultList.getListView().getChildCount(); i++) {
			View image = resultList.getListView().getChildAt(i).findViewById(R.id.news_info_image);
			if (image == null)
				continue;
			if (image instanceof ImageView)
				((ImageView) image).setImageBitmap(null);
		}
		imageLoader.clearCache();
	}
	
	private void refreshList() {
		adapter.clear();
		// The list is emptied even when the input is blank; a new search runs only when text is
		// present.
		if (searchInput.getText() == null || searchInput.getText().toString().trim().isEmpty()) {
			return;
		}
		if (loadingMore) {
			loadingMore = false;
			resultList.loadFinish();
		}
		searchInfo();
	}
}

/*
 * Searches news centres by keyword and pages results into a HospitalAdapter. A submitted search
 * clears the adapter with clear4 and fetches the first page with a null page token. onLoad asks
 * for the adapter's next-page token and stops when there is none. When offline, fetchCenterList
 * broadcasts a failure with code -1 back to this fragment; otherwise it runs FetchCenterListTask2
 * in the background. Both outcomes are handled in onReceive, which also redraws the list when a
 * tagged photo finishes loading.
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
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class NewsSearchCenterFragment extends BaseSearchFragment {

	public static final String TAG = NewsSearchCenterFragment.class.getSimpleName();

	private final String centerListKey = "TASK_CENTER_LIST";
	private final String fetchCenterAction = "ACTION_FETCH_CENTER_LIST";
	private final String commentPhotoTag = "TAG_COMMENT_PHOTO";
	
	NewsDao newsDao;
	/**
	 * Set once any photo tagged commentPhotoTag has loaded; nothing here resets it.
	 */
	boolean photoLoaded = false;
	BitmapLoader imageLoader;
	private HospitalAdapter centerAdapter;
	/**
	 * True while a next-page fetch is pending; result handling then closes the list footer.
	 */
	private boolean loadingMore = false;

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), NewsSearchCenterFragment.class);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter is created only once, so the same instance is cleared and appended to
		// afterwards.
		if (centerAdapter == null)
			centerAdapter = new HospitalAdapter(this);
		return centerAdapter;
	}

	/**
	 * A null nextPage asks for the first page; otherwise it carries the adapter's token for the
	 * following page.
	 */
	private void fetchCenterList(String search, String nextPage) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(fetchCenterAction);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(centerListKey, new FetchCenterListTask2(this, search, nextPage));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsDao = new NewsDao(getActivity());
		imageLoader = new BitmapLoader(this, 0.125f);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.title_bar_btn_cancel:
				getActivity().finish();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// On blank or whitespace-only input, a toast is shown and false is returned, so the
			// IME handles the action itself.
			if (searchInput.getText() != null && !(searchInput.getText().toString().trim()).isEmpty()) {
				// A pending load-more is closed before the list is cleared for the new keyword.
				if (loadingMore) {
					loadingMore = false;
					resultList.loadFinish();
				}
				centerAdapter.clear4();
				fetchCenterList(searchInput.getText().toString().trim(), null);
				showProgressDialog(getString(R.string.dialog_hold_on), new SearchCancelListener(this));
				return true;
			} else {
				CommonUtils.showToast(getActivity(), R.string.search_keyword_empty);
				return false;
			}
		}
		return false;
	}

	@Override
	public void onLoad() {
		if (searchInput.getText() != null && !(searchInput.getText().toString().trim()).isEmpty()) {
			// A null token means no further page is available, so the footer is closed at once and
			// nothing is fetched.
			if (centerAdapter.getNextPage() == null) {
				resultList.loadFinish();
				return;
			}
			loadingMore = true;
			fetchCenterList(searchInput.getText().toString().trim(), centerAdapter.getNextPage());
			return;
		}
		// With no keyword there is nothing to page, so the footer is closed and the user is asked
		// for a keyword.
		resultList.loadFinish();
		CommonUtils.showToast(getActivity(), R.string.search_keyword_empty);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (fetchCenterAction.equals(intent.getAction())) {
			dismissProgressDialog();
			// A missing code defaults to 1, which matches neither case and falls to the toast
			// branch.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 1001: {
					com.pelderex.baby_on_the_way.util.CrashLogger.log("jdoe", "failedLayout.setVisibility(View.VISIBLE);");
					// Code 1001 shows the failed layout and empties the list.
					failedLayout.setVisibility(View.VISIBLE);
					centerAdapter.clear4();
					break;
				}
				case 0: {
					com.pelderex.baby_on_the_way.util.CrashLogger.log("jdoe", "failedLayout.setVisibility(View.GONE);");
					failedLayout.setVisibility(View.GONE);
					NewsCenterListDto list = intent.getParcelableExtra(NewsCenterListDto.TAG);
					if (loadingMore) {
						loadingMore = false;
						resultList.loadFinish();
					}
					// Appending lets each fetched page extend the rows already shown; the adapter
					// keeps the token that getNextPage returns.
					centerAdapter.append(list);
					break;
				}
				default: {
					if (loadingMore) {
						loadingMore = false;
						resultList.loadFinish();
					}
					// A MSG extra, such as the no-network text from the offline path, is shown
					// inside the bbs_task_failed format; without it a generic no-response text is
					// shown.
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
					}
					break;
				}
			}
		} else if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			// Only photo loads tagged commentPhotoTag trigger a redraw; other images loaded by
			// BitmapLoader are ignored.
			if (commentPhotoTag.equals(intent.getStringExtra("tag"))) {
				photoLoaded = true;
				this.centerAdapter.notifyDataSetChanged();
			}
		}
	}
}

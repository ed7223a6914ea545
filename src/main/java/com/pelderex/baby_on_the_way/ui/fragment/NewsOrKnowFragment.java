/*
 * Shows a pull-to-refresh, paged list of news or knowledge items, first from NewsDao's stored list
 * and then from the network. fetchInfoList starts FetchInfoListTask; without a network it sends
 * actionFetchInfoList with RESULT_CODE -1 to this fragment, so failures take the same onReceive
 * path as server results. The refreshing and loadingMore flags decide whether a successful result
 * replaces the list or appends to it. lastUserId lets the list reload when the logged-in user
 * changes while the fragment is hidden, and BitmapLoader images are cleared when it is hidden or
 * its view is destroyed.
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
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;

public class NewsOrKnowFragment extends BaseNewsFragment {

	public static final String TAG = NewsOrKnowFragment.class.getSimpleName();

	public int page = 1;

	private final String taskInfoListKey = "TASK_INFO_LIST";

	private final String actionFetchInfoList = "ACTION_FETCH_INFO_LIST";

	private final String actionToFetchInfoList = "ACTION_TO_FETCH_INFO_LIST";

	private final String tagInfoIcon = "TAG_INFO_ICON";

	private NewsOrKnowAdapter listAdapter;

	TextView emptyView;

	PullListView pullListView;

	NewsOrKnowDto newsDto;

	BitmapLoader imageLoader;

	private String lastUserId;

	NewsDao newsDao;

	/**
	 * True only when searchType is "information".
	 */
	boolean isInformation;

	/**
	 * Defaults to "information" and is replaced by the "search" argument whenever arguments exist.
	 */
	String searchType = "information";

	/**
	 * Starts true and is cleared by any fetch result, success or failure.
	 */
	boolean loading = true;

	private ListLayoutHandler handler = new ListLayoutHandler(this);

	/**
	 * With neither refreshing nor loadingMore set, a successful fetch result is dropped.
	 */
	boolean refreshing = false;;

	boolean loadingMore = false;

	/**
	 * Result arrives as actionFetchInfoList; offline, the broadcast carries RESULT_CODE -1 and the
	 * say_net_not_contact message, so the pull view still finishes its refresh or load.
	 */
	void fetchInfoList(String newsType, int page) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(actionFetchInfoList);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
			return;
		}
		runOnOtherThread(taskInfoListKey, new FetchInfoListTask(this, newsType, page));
	}

	private OnPullListChangeListener pullListener = new PullRefreshListener3(this);

	/**
	 * Clears the bitmaps of the visible rows before emptying the loader cache, so no row keeps
	 * showing an image the cache has released.
	 */
	private void clearImageCache() {
		for (int i = 0; i < pullListView.getListView().getChildCount(); i++) {
			View view = pullListView.getListView().getChildAt(i)
				.findViewById(R.id.news_info_image);
			if (view != null && view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(null);
			}
		}
		imageLoader.clearCache();
	}

	/**
	 * Reloads from the DAO for the new user and refreshes after 500 ms. Example: null then "a"
	 * reloads for "a"; "a" then "b" reloads for "b"; null then null does nothing; "a" then null
	 * also reloads, with a null user.
	 */
	private void reloadIfChanged() {
		// if user changed, we need reload info list.
		if (lastUserId == null) {
			if (getUserId() != null) {
				lastUserId = getUserId();
				ArrayList<NewsOrKnowDto> infos = newsDao.getInfoList(getUserId());
				listAdapter.setItems(infos);
				pullListView.toDelayRefresh(500);
			}
		} else if (!lastUserId.equals(getUserId())) {
			lastUserId = getUserId();
			ArrayList<NewsOrKnowDto> infos = newsDao.getInfoList(getUserId());
			listAdapter.setItems(infos);
			pullListView.toDelayRefresh(500);
		}
	}

	/**
	 * Adds the detail for newsDto on top of the list in layout_bear_better_news, on the back stack
	 * so back returns to the list.
	 */
	public void openDetail() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(R.id.layout_bear_better_news,
			NewsOrKnowDetailFragment.newInstance(newsDto));
		ft.addToBackStack(null);

		ft.commit();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		// Returns null once the fragment is detached, since a ComponentName needs a context.
		return getActivity() == null ? null : new ComponentName(getActivity(), NewsOrKnowFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (this.getArguments() != null) {
			searchType = this.getArguments().getString("search");
		}

		if (searchType.equals("information")) {
			isInformation = true;
		}

		newsDao = new NewsDao(getActivity());
		listAdapter = new NewsOrKnowAdapter(this);
		imageLoader = new BitmapLoader(this, 0.125f);

		View root = getActivity().findViewById(R.id.news_info_fragment_layout);
		emptyView = (TextView) root.findViewById(R.id.news_info_empty);
		pullListView = (PullListView) root.findViewById(R.id.news_info_list);
		pullListView.setOnPullListChangeListener(pullListener);
		pullListView.getListView().setVerticalScrollBarEnabled(true);
		pullListView.getListView().setCacheColorHint(0);
		pullListView.getListView().setDivider(null);
		pullListView.getListView().setAdapter(listAdapter);

		// Baseline for reloadIfChanged.
		lastUserId = getUserId();
		if (newsDto != null) {
			openDetail();
		}

		// Message 100 reaches ListLayoutHandler 100 ms after setup.
		handler.sendEmptyMessageDelayed(100, 100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_or_know, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the loader's cached images with the view.
		imageLoader.clearCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		CrashLogger.log("jdoe", "NewsOrKnowFragment--onHiddenChanged()");
		super.onHiddenChanged(hidden);
		// Hiding frees the images; showing again reloads if the user changed and redraws rows, for
		// example after favorites changed.
		if (hidden) {
			clearImageCache();
		} else {
			reloadIfChanged();
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			// Only loads tagged as list icons trigger a redraw.
			if (tagInfoIcon.equals(intent.getStringExtra("tag"))) {
				listAdapter.notifyDataSetChanged();
			}
		} else if (actionToFetchInfoList.equals(intent.getAction())) {
			// Stored items replace the list only when there are any, so an empty store keeps the
			// current rows; a delayed network refresh follows.
			ArrayList<NewsOrKnowDto> infos = newsDao.getInfoList(getUserId());
			if (infos.size() > 0) {
				listAdapter.setItems(infos);
			}
			pullListView.toDelayRefresh(500);
		} else if (actionFetchInfoList.equals(intent.getAction())) {
			CrashLogger.log("jdoe", "ACTION_FETCH_INFO_LIST");
			loading = false;

			// A refresh replaces the items and a load-more appends them, each clearing its flag
			// and ending the pull animation.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					ArrayList<NewsOrKnowDto> infos = intent.getParcelableArrayListExtra(NewsOrKnowDto.TAG);
					if (refreshing) {
						refreshing = false;
						pullListView.refreshFinish();
						listAdapter.setItems(infos);
						break;
					}
					if (loadingMore) {
						loadingMore = false;
						pullListView.loadFinish();
						listAdapter.addItems(infos);
						break;
					}
					break;

				default:
					// Ends whichever pull was active, shows the empty view, then toasts the
					// wrapped server message or server_not_response_null.
					if (refreshing) {
						refreshing = false;
						pullListView.refreshFinish();
					} else if (loadingMore) {
						loadingMore = false;
						pullListView.loadFinish();
					}
					listAdapter.showEmptyView();
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(),
							getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(),
							getResources().getString(R.string.server_not_response_null));
					}
					break;
			}
		} else if ("com.pelderex.baby.action_info_favorite_change".equals(intent.getAction())) {
			// Changes one item's collected flag by id without reloading the list; a missing value
			// counts as not collected.
			String id = intent.getStringExtra("id");
			boolean collected = intent.getBooleanExtra("value", false);
			listAdapter.updateCollected(id, collected);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		CrashLogger.log("jdoe", "NewsOrKnowFragment--onResume()");
		// Shows stored items on every resume, then starts a network refresh after 500 ms.
		ArrayList<NewsOrKnowDto> infos = newsDao.getInfoList(getUserId());
		if (infos.size() > 0) {
			listAdapter.setItems(infos);
		}
		pullListView.toDelayRefresh(500);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}

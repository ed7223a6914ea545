/*
 * Shows a user's mood history in a pull-to-refresh list, first filled from the moods cached in
 * MoodDao and then refreshed from the network. Fetches run as a named background task, and their
 * results come back as broadcasts addressed to this fragment's component, which onReceive sorts by
 * action. The isRefreshing and isLoadingMore flags decide whether a successful result replaces or
 * extends the adapter's items, and which list indicator is stopped. Row images come from a
 * BitmapLoader and are released while the fragment is hidden.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.MoodDao;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PhotoWallView;
import shu.dong.shu.plugin.widget.PullListView;

/**
 * 个人中心--历史记录的fragment
 */
public class PersonHistoryFragment extends BasePersonFragment {

	public static final String TAG = PersonHistoryFragment.class
			.getSimpleName();

	MoodDao moodDao;
	String userId;

	BitmapLoader imageLoader;

	MoodListAdapter2 adapter;

	PullListView listView;

	View emptyView;

	/** 刷新状态 指示列表是否在执行刷新 */
	boolean isRefreshing = false;

	/** 加载更多状态 指示列表是否在执行加载更多操作 */
	boolean isLoadingMore = false;

	/**
	 * The same name is given to runOnOtherThread in loadMoodList and to shutdown in onReceive, so
	 * the send-mood broadcast can stop a fetch that is still running.
	 */
	private final String taskName = "TASK_MOOD_LIST";
	/**
	 * Action of the fetch-result broadcast. loadMoodList also sends it when offline, so both
	 * outcomes go through the same branch in onReceive.
	 */
	private final String actionName = "ACTION_REFRESH_MOOD_LIST";
	/**
	 * Only BitmapLoader load-complete broadcasts whose "tag" extra equals this value redraw the
	 * list.
	 */
	private final String tagName = "TAG_MOOD_LIST";

	/**
	 * The id is stored under "user_id", and onActivityCreated reads it back from there to build
	 * the MoodDao.
	 */
	public static PersonHistoryFragment newInstance(String userId) {
		Bundle args = new Bundle();
		args.putString("user_id", userId);
		PersonHistoryFragment fragment = new PersonHistoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 取消图片加载 和 回收内存管理
	 */
	private void releaseImages() {
		// The list stays empty, so each visible photo wall drops its bitmaps before the loader
		// cache is cleared.
		ArrayList<Bitmap> images = new ArrayList<Bitmap>();
		// Only the rows currently attached to the ListView are visited.
		for (int i = 0; i < listView.getListView().getChildCount(); i++) {
			View gallery = listView.getListView().getChildAt(i)
					.findViewById(R.id.item_mood_photo_wall);
			if (gallery != null && gallery instanceof PhotoWallView) {
				((PhotoWallView) gallery).setBitmapList(images);
			}
		}
		imageLoader.clearCache();
	}

	/**
	 * 获取心情列表
	 */
	public void loadMoodList(String timestamp) {

		// When offline, a result broadcast with RESULT_CODE -1 is sent instead. It lands in the
		// default branch of onReceive, which stops the active indicator and toasts the no-network
		// message.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(actionName);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			// The timestamp is passed through to FetchMoodListTask, which gets this fragment for
			// its results.
			runOnOtherThread(taskName,
					new FetchMoodListTask(PersonHistoryFragment.this,timestamp));
		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		// Private broadcasts are addressed to this component so that they reach onReceive.
		return new ComponentName(getActivity(), PersonHistoryFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("user_id");
		moodDao = new MoodDao(getActivity(), userId);

		imageLoader = new BitmapLoader(this, 0.125f);
		adapter = new MoodListAdapter2(this);

		View view = getActivity().findViewById(R.id.sfl_person_history);
		emptyView = view.findViewById(R.id.mood_list_empty);

		listView = (PullListView) view.findViewById(R.id.mood_list_view);
		listView.setOnPullListChangeListener(listChangeListener);
		listView.getListView().setVerticalScrollBarEnabled(false);
		listView.getListView().setCacheColorHint(0);
		listView.getListView().setDivider(null);
		listView.getListView().setAdapter(adapter);

		// 从数据库恢复心情动态列表
		ArrayList<MoodDto> moods = moodDao.getCachedMoods();
		// The adapter is only replaced when the cache holds at least one mood.
		if (moods.size() > 0) {
			adapter.replaceItems(moods);
		}

		// 延迟刷新列表
		listView.toDelayRefresh(200L);

		// 启动服务检查心情动态列表
		Intent intent = new Intent(getActivity(), BabyService.class);
		intent.setAction("com.pelderex.baby.action_check_mood_list");
		// Asks BabyService to check the mood list. Its send and delete broadcasts are handled at
		// the end of onReceive.
		getActivity().startService(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_person_history, container, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		imageLoader.clearCache();
	}

	/**
	 * Built as a field initializer, so it already exists when onActivityCreated registers it on
	 * the list.
	 */
	private PullListView.OnPullListChangeListener listChangeListener = new PersonHistoryPullListener(this);

	/**
	 * 若隐藏，取消图片的加载，反之则重新加载图片
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When hidden, images are released. When shown again, notifyDataSetChanged rebinds the
		// rows so they request their images again.
		if (hidden) {
			// 取消图片的加载
			releaseImages();
		} else {
			// 重新加载图片
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent
				.getAction())) {
			if (tagName.equals(intent.getStringExtra("tag"))) {
				adapter.notifyDataSetChanged();
			}
		} else if (actionName.equals(intent.getAction())) {
			// A missing RESULT_CODE defaults to 1, so it is treated as a failure.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				// 获取返回的心情动态列表
				ArrayList<MoodDto> moods = intent
						.getParcelableArrayListExtra(MoodDto.TAG);
				// If neither flag is set, a successful result is not applied.
				if (isRefreshing) {
					isRefreshing = false;
					listView.refreshFinish();
					adapter.replaceItems(moods);
				} else if (isLoadingMore) {
					isLoadingMore = false;
					listView.loadFinish();
					adapter.addItems(moods);
				}
				break;
			// Any non-zero code lands here, including the -1 sent by loadMoodList when offline.
			// The MSG extra fills the toast text.
			default:
				if (isRefreshing) {
					isRefreshing = false;
					listView.refreshFinish();
					CommonUtils.showToast(
							getActivity(),

							getString(R.string.person_setting_refresh_mood_failed,

									intent.getStringExtra("MSG")));
				} else if (isLoadingMore) {
					isLoadingMore = false;
					listView.loadFinish();
					CommonUtils.showToast(
							getActivity(),

							getString(R.string.person_setting_load_mood_failed,

									intent.getStringExtra("MSG")));
				}

			}
		} else if ("com.pelderex.baby.action_send_mood_list".equals(intent.getAction())) {
			// Cancels any running fetch, stops whichever indicator is active, scrolls to the first
			// row if there is one, and schedules a new refresh after 500 ms.
			shutdown(taskName);
			if (isRefreshing) {
				isRefreshing = false;
				listView.refreshFinish();
			} else if (isLoadingMore) {
				isLoadingMore = false;
				listView.loadFinish();
			}
			if (listView.getListView().getCount() > 0) {
				listView.getListView().setSelection(0);
			}
			listView.toDelayRefresh(500L);
		} else if ("com.pelderex.baby.action_delete_mood_list".equals(intent.getAction())) {
			// Removes the row whose id came in the "mood_id" extra.
			String moodId = intent.getStringExtra("mood_id");
			adapter.removeMood(moodId);
		}

	}

}

/*
 * Shows the user's moods in a pull list that supports refresh and load-more. Cached moods appear
 * at once, then a delayed refresh fetches fresh ones on a worker thread. Results return as intents
 * to onReceive. There, the isRefreshing or isLoadingMore flag decides whether the moods replace
 * the list or are appended. Service broadcasts can restart the refresh or remove one mood by id.
 * While the fragment is hidden behind the add screen, the photos in its visible rows are released
 * and its bitmap cache is cleared.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MoodListFragment extends BasePersonFragment implements
		View.OnClickListener {

	public static final String TAG = MoodListFragment.class.getSimpleName();

	String userId;
	MoodDao moodDao;
	PullListView listView;
	View emptyView;
	MoodListAdapter adapter;
	/**
	 * These flags record which kind of request is pending. onReceive clears whichever one is set
	 * when a result comes back, and does nothing to the list if neither is set.
	 */
	boolean isRefreshing = false, isLoadingMore = false;
	BitmapLoader bitmapLoader;

	/**
	 * Pull events from the list go to this listener, which holds a reference to the fragment.
	 */
	private PullListView.OnPullListChangeListener pullListener = new MoodListPullListener(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("user_id");
		moodDao = new MoodDao(getActivity(), userId);
		bitmapLoader = new BitmapLoader(this, 1.0f / 8f);

		adapter = new MoodListAdapter(this);

		View rootView = getActivity().findViewById(
				R.id.mood_list_fragment_layout);
		((TextView) rootView.findViewById(R.id.title_bar_text_name))
				.setText(R.string.person_setting_title_mood_list);
		ImageView btnRight = (ImageView) rootView
				.findViewById(R.id.title_bar_btn_right);
		btnRight.setOnClickListener(this);
		btnRight.setImageResource(R.drawable.button_icon_title_add);
		rootView.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		emptyView = rootView.findViewById(R.id.mood_list_empty);
		listView = (PullListView) rootView.findViewById(R.id.mood_list_view);
		listView.setOnPullListChangeListener(pullListener);
		listView.getListView().setVerticalScrollBarEnabled(false);
		listView.getListView().setCacheColorHint(Color.TRANSPARENT);
		listView.getListView().setDivider(null);
		listView.getListView().setAdapter(adapter);

		ArrayList<MoodDto> moods = moodDao.getCachedMoods();
		// An empty cache leaves the adapter untouched, so the empty view decides what shows until
		// the refresh returns.
		if (moods.size() > 0) {
			adapter.setMoods(moods);
		}

		listView.toDelayRefresh(200);// 延时200ms后刷新

		// Asks BabyService to check the mood list. Its later broadcasts are handled in the last
		// two branches of onReceive.
		Intent intent = new Intent(getActivity(), BabyService.class);
		intent.setAction("com.pelderex.baby.action_check_mood_list");
		getActivity().startService(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			// If this is the first screen on the back stack, the back button closes the whole
			// activity.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.title_bar_btn_right:
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// The list is hidden, not replaced, so it keeps its state. This hide also triggers
			// onHiddenChanged, which releases the photos.
			ft.hide(this);
			ft.add(R.id.fragment_container,
					AddMoodFragment.newInstance(userId));
			// Lets back return to this list.
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mood_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bitmapLoader.clearCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			releasePhotos();
		} else {
			// On showing again, the rows are rebound so their photos load again after
			// releasePhotos cleared them.
			adapter.notifyDataSetChanged();
		}
	}

	private final String taskName = "TASK_MOOD_LIST";
	private final String actionName = "ACTION_REFRESH_MOOD_LIST";
	private final String tagName = "TAG_MOOD_LIST";

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), MoodListFragment.class);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			if (tagName.equals(intent.getStringExtra("tag"))) {
				// Any finished photo for this list's tag redraws the whole list instead of a
				// single row.
				adapter.notifyDataSetChanged();
			}
		} else if (actionName.equals(intent.getAction())) {
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				ArrayList<MoodDto> moods = intent
						.getParcelableArrayListExtra(MoodDto.TAG);
				if (isRefreshing) {
					isRefreshing = false;
					listView.refreshFinish();
					adapter.setMoods(moods);
				} else if (isLoadingMore) {
					isLoadingMore = false;
					listView.loadFinish();
					adapter.addMoods(moods);
				}
				break;

			default:
				if (isRefreshing) {
					isRefreshing = false;
					listView.refreshFinish();
					CommonUtils
							.showToast(
									getActivity(),
									getString(
											R.string.person_setting_refresh_mood_failed,
											intent.getStringExtra("MSG")));
				} else if (isLoadingMore) {
					isLoadingMore = false;
					listView.loadFinish();
					CommonUtils
							.showToast(
									getActivity(),
									getString(
											R.string.person_setting_load_mood_failed,
											intent.getStringExtra("MSG")));
				}
				break;
			}
		} else if ("com.pelderex.baby.action_send_mood_list".equals(intent.getAction())) {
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
			listView.toDelayRefresh(500);
		} else if ("com.pelderex.baby.action_delete_mood_list".equals(intent.getAction())) {
			String moodId = intent.getStringExtra("mood_id");
			// Removes the entry with this id as the service reports it.
			adapter.removeMood(moodId);
		}
	}

	/**
	 * lastMoodId is passed to the task together with this fragment. When offline, a failure result
	 * is broadcast instead, so the default branch of onReceive ends the pending pull and shows a
	 * toast.
	 */
	public void loadMoods(String lastMoodId) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(actionName);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(taskName, new MoodListRefreshTask(
					MoodListFragment.this, lastMoodId));
		}
	}

	private void releasePhotos() {
		// The same empty list is handed to every photo wall, which clears the bitmaps they hold.
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		// Only the rows currently on screen are covered, since getChildCount counts just the
		// attached child views.
		for (int i = 0; i < listView.getListView().getChildCount(); i++) {
			View v = listView.getListView().getChildAt(i)
					.findViewById(R.id.item_mood_photo_wall);
			if (v != null && v instanceof PhotoWallView) {
				((PhotoWallView) v).setBitmapList(bitmapList);
			}
		}
		bitmapLoader.clearCache();
	}

}

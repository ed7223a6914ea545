/*
 * Shows the communion circles in a pull-to-refresh list. It first shows the circles cached by
 * CircleDao, then starts a refresh after 200 ms. loadCircles runs the fetch task off the main
 * thread, and the result arrives as a private broadcast in onReceive. There isRefreshing or
 * isLoadingMore decides whether the list is replaced or extended, and that flag is then cleared.
 * Circle icons come from a BitmapLoader; hiding the fragment releases them, and showing it again
 * rebinds the rows.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public class BbsCommunionFragment extends BaseBbsFragment {
	public static final String TAG = BbsCommunionFragment.class.getSimpleName();

    CircleDao circleDao;
    BitmapLoader imageLoader;

    PullListView circleListView;
    View emptyView;
    CommunionCircleAdapter circleAdapter;
    /**
     * The two flags choose what onReceive does with a fetched list; if neither is set, a
     * successful result is ignored.
     */
    public boolean isRefreshing = false;
    boolean isLoadingMore = false;

    private PullListView.OnPullListChangeListener listChangeListener = new CommunionPullListener(this);

	private final String taskCircleList = "TASK_CIRCLE_LIST";
	private final String actionFetchCommunionCircleList = "ACTION_FETCH_COMMUNION_CIRCLE_LIST";
	private final String tagCircleIcon = "TAG_CIRCLE_ICON";

	/**
	 * Removes the bitmap from every visible row's icon before clearing the loader cache, so no row
	 * keeps showing a bitmap whose cache entry is gone.
	 */
	private void clearImages() {
		int count = circleListView.getListView().getChildCount();
		ImageView iconView = null;
		View icon = null;
		View itemView = null;
		for (int index = 0;index < count;index ++) {
			itemView = circleListView.getListView().getChildAt(index);
			icon = itemView.findViewById(R.id.item_communion_photo);
			if (icon != null && icon instanceof ImageView) {
				iconView = (ImageView) icon;
				iconView.setImageBitmap(null);
			}
		}
		imageLoader.clearCache();
	}

	public void loadCircles(String circleName) {
		// The result returns under actionFetchCommunionCircleList and is handled in onReceive.
		runOnOtherThread(taskCircleList, new FetchCommunionCirclesTask(this, circleName));
	}

    @Override
    public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsCommunionFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        circleDao = new CircleDao(getActivity());
		imageLoader= new BitmapLoader(this,0.125f);
		circleAdapter = new CommunionCircleAdapter(this);
		View root = getActivity().findViewById(R.id.bbs_communion_circle_fragment_layout);
        emptyView = root.findViewById(R.id.bbs_communion_circle_empty);
		circleListView = (PullListView) root.findViewById(R.id.bbs_communion_circle_list);
		circleListView.setOnPullListChangeListener(listChangeListener);
        circleListView.getListView().setVerticalScrollBarEnabled(false);
        circleListView.getListView().setCacheColorHint(Color.TRANSPARENT);
		circleListView.getListView().setDivider(null);
		circleListView.getListView().setAdapter(circleAdapter);

        // Cached circles appear right away; an empty cache leaves the adapter untouched until the
        // refresh result arrives.
        ArrayList<MyCircleDto> list = circleDao.loadCommunionCircles();
        if (list.size() > 0 ) {
            circleAdapter.setCircles(list);
        }
		circleListView.toDelayRefresh(200L);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bbs_communion_circle, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		imageLoader.clearCache();
	}

	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment releases the icon bitmaps; showing it again makes the adapter rebind
        // its rows so the icons are loaded again.
        if (hidden) {
			clearImages();
        } else {
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");

            // Only loads tagged as circle icons redraw the list.
            if (tagCircleIcon.equals(tag)) {
                circleAdapter.notifyDataSetChanged();
            }
        } else if (actionFetchCommunionCircleList.equals(intent.getAction())) {
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					ArrayList<MyCircleDto> list = intent.getParcelableArrayListExtra(MyCircleDto.TAG);
					// A refresh replaces the adapter's circles, while load-more appends the new
					// page to them.
					if (isRefreshing) {
						isRefreshing = false;
						circleListView.refreshFinish();
						circleAdapter.setCircles(list);
					} else if (isLoadingMore) {
						isLoadingMore = false;
						circleListView.loadFinish();
						circleAdapter.addCircles(list);
					}
					break;
				default:
					// On failure the pending refresh or load-more indicator is still closed, so
					// the list doesn't stay stuck in its loading state.
					if (isRefreshing) {
						isRefreshing = false;
						circleListView.refreshFinish();
					} else if (isLoadingMore) {
						isLoadingMore = false;
						circleListView.loadFinish();
					}
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
					}
					break;
			}
		}
	}
}

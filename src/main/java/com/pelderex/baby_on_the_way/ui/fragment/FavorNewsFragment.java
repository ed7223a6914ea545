/*
 * Lists the user's favourite news items in a pull-to-refresh list, with thumbnails loaded through
 * a BitmapLoader. initViews3 builds the list, a NewsListAdapter and a NewsRefreshListener around
 * this fragment and schedules a refresh after 500 ms. A GET_INFO_ACTION broadcast then delivers
 * the result, which replaces favorites and redraws. The list reloads again on resume, when request
 * code 0 returns and on a favourite-change broadcast, each through a 200 ms delayed refresh.
 * Thumbnail bitmaps are dropped when the fragment is hidden or its view destroyed, and a finished
 * image load carrying iconTag triggers a redraw.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.FavorDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowFavorDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public class FavorNewsFragment extends BaseNewsFragment {

    /**
     * Matched against load-complete broadcasts; only loads carrying this tag cause a redraw.
     */
    private final String iconTag = "TAG_INFO_ICON";
    private PullListView listView;
    private View emptyView;
    List favorites;
    Context context;
    private NewsListAdapter adapter;
    BitmapLoader imageLoader;
    private PullListView.OnPullListChangeListener refreshListener = new NewsRefreshListener(this);

    /**
     * Maps a favourite to the news shape, adding the summary as description, the hot flag and a
     * timestamp. The date string goes through Long.parseLong, so a null or non-numeric date throws
     * NumberFormatException.
     */
    public static NewsOrKnowDto toNewsOrKnow(NewsOrKnowFavorDto favorDto) {
        NewsOrKnowDto ok = new NewsOrKnowDto();
        ok.setTitle(favorDto.getTitle());
        ok.setCollected(favorDto.isIscollected());
        ok.setDescription(favorDto.getSummary());
        ok.setHot(favorDto.isIshot());
        ok.setId(favorDto.getId());
        ok.setPhotoUrl(favorDto.getPicurl());
        ok.setShareUrl(favorDto.getLinkurl());
        ok.setTimeStamp(Long.parseLong(favorDto.getDate()));
        ok.setUrl(favorDto.getTargeturl());
        return ok;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        if (getActivity() != null) {
            return new ComponentName(getActivity(), FavorNewsFragment.class);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews3();
    }

    private void initViews3() {
        context = getActivity();
        imageLoader = new BitmapLoader(this, 1f / 8f);
        listView = (PullListView) getActivity().findViewById(R.id.lv_favor_info);
        emptyView = getActivity().findViewById(R.id.tv_favor_empty_info);
        favorites = new ArrayList();
        listView.setOnPullListChangeListener(refreshListener);
        adapter = new NewsListAdapter(this);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setCacheColorHint(0);
        listView.getListView().setDivider(null);
        listView.getListView().setAdapter(adapter);
        listView.toDelayRefresh(500);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Schedules a reload and also redraws the current list right away; the empty view
                // shows now if the list is already empty.
                refreshState();
                adapter.notifyDataSetChanged();
                if (favorites.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favor_info, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the cached bitmaps together with the view.
        imageLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding frees the thumbnails; showing again only asks the adapter to redraw.
        if (hidden) {
            clearImages();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (iconTag.equals(intent.getStringExtra("tag"))) {
                adapter.notifyDataSetChanged();
            }
        } else if ("GET_INFO_ACTION".equals(intent.getAction())) {
            // Codes -1 and 1 show a failure toast. Any other non-zero code shows nothing, but the
            // pull indicator is still finished below.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    try {
                        favorites = FavorDto.favorJsonToNewsInfo(new JSONObject(intent.getStringExtra("MSG")));
                        // A null parse result becomes an empty list before the size check, so the
                        // empty view shows for both null and empty results.
                        if (favorites == null) {
                            favorites = new ArrayList();
                        }
                        if (favorites == null || favorites.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                case 1:
                    CommonUtils.showToast(context, getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    break;
            }
            listView.refreshFinish();
        } else if (intent.getAction().equals("com.pelderex.baby.action_info_favorite_change")) {
            listView.toDelayRefresh(200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        adapter.notifyDataSetChanged();
    }


    /**
     * Reloads the favourites, so a news item unfavourited on the detail screen leaves the list.
     */
    void refreshState() {
        listView.toDelayRefresh(200);
    }

    /**
     * Visits only rows currently attached to the ListView. For each row, a news_info_image that is
     * an ImageView loses its bitmap, and then the loader's cache is cleared.
     */
    private void clearImages() {
        for (int i = 0; i < listView.getListView().getChildCount(); i++) {
            View news_info_image = listView.getListView().getChildAt(i).findViewById(R.id.news_info_image);
            if (news_info_image != null && news_info_image instanceof ImageView) {
                ((ImageView) news_info_image).setImageBitmap(null);
            }
        }
        imageLoader.clearCache();
    }
}

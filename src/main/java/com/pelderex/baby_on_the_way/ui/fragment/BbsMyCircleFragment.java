/*
 * Lists the circles the user follows in a pull list, showing cached circles first and then asking
 * for a refresh at once. loadCircles starts RefreshMyCircleListTask on another thread, and
 * onReceive handles its result under actionKey, replacing the adapter's items. Picking a
 * sub-circle arrives as another broadcast, which opens a post list for the parent and sub circle
 * in place of this fragment's parent. Icon bitmaps are cleared when the fragment is hidden or its
 * view is destroyed, and a completion broadcast for tagKey redraws the rows.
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

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

/**
 * 圈子列表的页面
 */
public class BbsMyCircleFragment extends BaseBbsFragment {
    public static final String TAG      = BbsMyCircleFragment.class.getSimpleName();
    CircleDao circleDao; // 获取圈子的DAO
    BitmapLoader    bitmapLoader;
    private PullListView                             listView;
    View                              emptyView;
    private MyCircleAdapter                circleAdapter;
    private PullListView.OnPullListChangeListener circleListener = new MyCirclePullListener(this);
    private final String                          taskKey     = "TASK_CIRCLE_LIST";                              /* 任务key：加载用户所关注的圈子列表               */
    private final String                          actionKey   = "ACTION_REFRESH_MY_CIRCLE_LIST";                   /* Action：加载用户所关注的圈子列表                 */
    /**
     * Only bitmap completion broadcasts whose "tag" extra equals this value redraw the circle
     * rows.
     */
    private final String                          tagKey      = "TAG_CIRCLE_ICON";                               /* Tag：圈子图标                                */

    /**
     * 释放icon的图片内存
     */
    private void releaseImages() {
        // Walks only the rows currently attached to the ListView and clears their bitmaps before
        // emptying the loader cache.
        for (int i = 0; i < listView.getListView().getChildCount(); i++) {
            View v = listView.getListView().getChildAt(i).findViewById(R.id.item_my_circle_photo);
            if ((v != null) && (v instanceof ImageView)) {
                ((ImageView) v).setImageBitmap(null);
            }
        }
        bitmapLoader.clearCache();
    }

    /*************************************************************************************
     * 网络请求
     **************************************************************************************/
    /**
     * 加载用户关注的圈子列表
     */
    public void loadCircles() {
        runOnOtherThread(taskKey, new RefreshMyCircleListTask(this));
    }

    /*************************************************************************************
     * 父类方法覆写
     **************************************************************************************/
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), BbsMyCircleFragment.class);
    }

    /*************************************************************************************
     * 生命周期方法覆写
     **************************************************************************************/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化组件
        circleDao = new CircleDao(getActivity());
        bitmapLoader = new BitmapLoader(this, 0.125f);

        // 设置页面的内容
        circleAdapter = new MyCircleAdapter(this);

        // Views are found through the activity after onCreateView has attached this layout.
        View root = getActivity().findViewById(R.id.bbs_my_circle_fragment_layout);

        emptyView = root.findViewById(R.id.bbs_my_circle_empty);
        listView = (PullListView) root.findViewById(R.id.bbs_my_circle_list);
        listView.setOnPullListChangeListener(circleListener);

        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setCacheColorHint(0);
        listView.getListView().setDivider(null);
        listView.getListView().setAdapter(circleAdapter);

        // 如果有缓存的话，使用缓存中的数据
        ArrayList<MyCircleDto> cache = circleDao.loadCachedMyCircles();
        if (cache.size() > 0) {
            circleAdapter.setItems(cache);
        }
        listView.toRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbs_my_circle, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bitmapLoader.clearCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When hidden, the icon bitmaps are freed. When shown again, the rows are rebound so their
        // icons load again.
        if (hidden) {
            releaseImages();
        } else {
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (tagKey.equals(intent.getStringExtra("tag"))) {  // 更新圈子图标
                circleAdapter.notifyDataSetChanged();
            }
        } else if (actionKey.equals(intent.getAction())) {
            // The refresh indicator is stopped before the result code is checked, so it stops on
            // success and failure alike.
            listView.refreshFinish();

            // A missing RESULT_CODE defaults to 1, so such an intent takes the failure branch and
            // the current items stay.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    ArrayList<MyCircleDto> array = intent.getParcelableArrayListExtra(MyCircleDto.TAG);
                    circleAdapter.setItems(array);
                    break;

                default:
                    // The toast uses the MSG extra when it has text and a generic no-response
                    // message otherwise.
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if ("ACTION_SELECT_SUB_CIRCLE".equals(intent.getAction())) {
            // Rows are redrawn first so the list reflects the selection before it is hidden.
            circleAdapter.notifyDataSetChanged();

            MyCircleDto parent = intent.getParcelableExtra("KEY_PARENT_CIRCLE");
            MyCircleDto sub = intent.getParcelableExtra("KEY_SUB_CIRCLE");

            // The parent fragment's own manager is used to hide the parent, so the whole screen
            // that holds this list is swapped out, and Back restores it; this needs the fragment
            // to sit inside a parent fragment.
            FragmentTransaction ft = getParentFragment().getFragmentManager().beginTransaction();
            ft.hide(getParentFragment());
            ft.add(R.id.fragment_container, BbsPostListFragment.createWithCircles(parent, sub));
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}

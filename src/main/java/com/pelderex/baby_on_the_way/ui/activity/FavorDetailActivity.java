/*
 * Shows the detail screen for a saved item. onCreate sets a layout that holds a fragment container
 * and reads the integer extra "tag". Only when that value is 2 does it call
 * registerNetworkReceiver, which wraps the Parcelable extra "data" in a NewsOrKnowDetailFragment
 * and puts it into the container. Any other tag value leaves the container empty.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowDetailFragment;

/**
 * 收藏详细信息页面
 */
public class FavorDetailActivity extends BaseActivity{

    private int contentType;

    /**
     * 显示收藏详情
     */
    private void registerNetworkReceiver() {
        // Reads back the NewsOrKnowDto the caller stored under "data". If that extra is absent,
        // getParcelableExtra returns null and null is passed to the fragment factory.
        NewsOrKnowDto dto = getIntent().getParcelableExtra("data");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment itemFragment = NewsOrKnowDetailFragment.newInstance(dto, true, true);
        ft.replace(R.id.fragment_container, itemFragment);
        ft.commit();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        contentType = getIntent().getIntExtra("tag",0);
        switch (contentType){
            case 2:
                registerNetworkReceiver();
                break;

        }
    }


}

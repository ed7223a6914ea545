/*
 * Passes each front-or-back flip of a card to the adapter, so the adapter's per-position front
 * state matches what the card view shows.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.recyleview.OnViewFrontOrBackChangedListener;

class CardSelectListener implements OnViewFrontOrBackChangedListener {
    final MainPageFragment fragment;

    CardSelectListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onViewFrontOrBackChanged(int position, boolean isFront) {
        // 更新卡片成正反
        fragment.adapter.setFront(position, isFront);
    }// 卡片视图翻转前置监听
}

/*
 * Reacts to a tap on a card in the main page's card list. Tapping the card already in the centre
 * flips it; tapping any other card scrolls that card to the centre and reports its date to the
 * fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.widget.recyleview.DateSelectListener;

import org.joda.time.LocalDate;

class CardItemClickListener implements DateSelectListener {
    final MainPageFragment fragment;

    CardItemClickListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }// 卡片视图点击事件

    @Override
    public void onDateSelect(View view, int position) {
        // The centre position is read again on every tap, so the comparison uses the live scroll
        // state.
        fragment.currentPosition = fragment.recyclerView.getCenterChildPosition();
        if (fragment.currentPosition == position) {//当前点击位置等于中间位置
            fragment.refreshableView.setIsFront(false);//则翻转
        } else {
            fragment.recyclerView.scrollToCenter(view, position);

            LocalDate date = fragment.adapter.getDate(position);
            fragment.onDateChanged(date);
        }
    }
}

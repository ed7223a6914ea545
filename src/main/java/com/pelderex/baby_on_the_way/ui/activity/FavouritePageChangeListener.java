/*
 * Keeps the favourites screen's tab highlight in step with the pager: selecting page 0, 1 or 2
 * calls the matching tab method on the activity, while scroll callbacks do nothing.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.view.ViewPager;

class FavouritePageChangeListener implements ViewPager.OnPageChangeListener {

    final MyFavouriteActivity activity;

    FavouritePageChangeListener(MyFavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any other position matches no case and leaves the tabs unchanged.
        switch (position) {
            case 0://选中资讯
                activity.selectInformationTab();
                break;
            case 1://选中精华
                activity.selectKnowledgeTab();
                break;
            case 2://选中帖子
                activity.selectPostTab();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

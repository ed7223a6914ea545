/*
 * Pages the preview activity's dataList as ImageViews, reusing views of destroyed pages from a
 * stack. Each page asks the activity for its bitmap by position and path. imageViews keeps
 * position-to-view entries only while a page is attached, so PreviewHandler can set a bitmap
 * decoded later, or drop it if the page is gone.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Stack;

class IntroPreviewPagerAdapter extends PagerAdapter {

    final ImagePreviewActivity activity;
    SparseArray imageViews;
    private Stack recycledViews = new Stack();

    protected IntroPreviewPagerAdapter(ImagePreviewActivity activity) {
        this.activity = activity;
        imageViews = new SparseArray();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            ImageView imageView = (ImageView) object;
            recycledViews.add(imageView);
            // Removing the entry means a late decode result for this page finds no view.
            imageViews.remove(position);
            container.removeView(imageView);
        }
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        if (recycledViews.size() > 0) {
            imageView = (ImageView) recycledViews.pop();
        } else {
            imageView = new ImageView(activity.getApplicationContext());
        }
        imageView.setImageBitmap(activity.loadBitmap(position, (String) activity.dataList.get(position)));
        imageViews.put(position, imageView);
        container.addView(imageView);
        return imageView;
    }
}

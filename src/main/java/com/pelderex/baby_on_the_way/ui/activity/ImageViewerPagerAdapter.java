/*
 * Pages through the activity's dataList as ImageViews, reusing views from destroyed pages through
 * a stack. imageViews maps each attached page position to its view, and each page's bitmap request
 * carries that position in an Intent so a later result can find the view. A data refresh forces
 * every existing page to be rebuilt.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Stack;

class ImageViewerPagerAdapter extends PagerAdapter {

    final ImageViewerActivity activity;
    SparseArray imageViews;
    private Stack recycledViews = new Stack();
    /**
     * How many getItemPosition calls after a refresh still answer POSITION_NONE.
     */
    private int pendingRefreshCount;

    protected ImageViewerPagerAdapter(ImageViewerActivity activity) {
        this.activity = activity;
        imageViews = new SparseArray();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            ImageView imageView = (ImageView) object;
            recycledViews.add(imageView);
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
    public void notifyDataSetChanged() {
        // Set before super, whose ViewPager refresh queries getItemPosition. With 5 items, the
        // next 5 queries return POSITION_NONE, so each page is destroyed and recreated; later
        // queries fall back to the default answer.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            --pendingRefreshCount;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        if (recycledViews.size() > 0) {
            imageView = (ImageView) recycledViews.pop();
        } else {
            imageView = new ImageView(activity.getApplicationContext());
        }
        Intent intent = new Intent();
        intent.setComponent(activity.getBroadcastComponent());
        intent.putExtra("position", position);
        imageView.setImageBitmap(activity.bitmapLoader.loadBitmap(intent, (String) activity.dataList.get(position)));
        imageViews.put(position, imageView);
        container.addView(imageView);
        return imageView;
    }
}

/*
 * Shows five fixed intro pages, each an image from the activity's BitmapCache on its own
 * background colour. Destroyed pages drop their bitmap and go onto a stack, and new pages reuse
 * them before creating fresh ImageViews.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;

import java.util.Stack;

class IntroPagerAdapter extends PagerAdapter {

    final IntroduceActivity activity;
    /**
     * Indexed by page position, in parallel with backgroundColors; both must hold as many entries
     * as getCount returns.
     */
    private final int[] imageResIds = new int[] {
            R.drawable.img_introduce01,
            R.drawable.img_introduce02,
            R.drawable.img_introduce03,
            R.drawable.img_introduce04,
            R.drawable.img_introduce05
    };
    private final int[] backgroundColors = new int[] {
            Color.parseColor("#FFE100"),
            Color.parseColor("#94D0F4"),
            Color.parseColor("#FFE100"),
            Color.parseColor("#F4AFCB"),
            Color.parseColor("#FFE100")
    };
    private Stack recycledViews = new Stack();

    protected IntroPagerAdapter(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        container.removeView(imageView);
        // Clearing the bitmap keeps a pooled view from holding an image that the cache may recycle
        // on eviction.
        imageView.setImageBitmap(null);
        recycledViews.push(imageView);
    }

    @Override
    public int getCount() {
        // Must match the length of both arrays.
        return 5;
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
            imageView = new ImageView(activity);
            // Set only on new views; pooled ones already carry it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // A cache miss decodes the resource synchronously here.
        imageView.setImageBitmap(activity.cache.loadBitmap(imageResIds[position]));
        imageView.setBackgroundColor(backgroundColors[position]);
        container.addView(imageView);
        return imageView;
    }

}

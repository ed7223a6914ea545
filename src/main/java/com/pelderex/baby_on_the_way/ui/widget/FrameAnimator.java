/*
 * Grows a DragImageView's frame step by step from the bounds given to setBounds. Each step is
 * clamped to the image's min and max edges, and each new frame is handed to the UI thread through
 * FrameUpdater. The vertical step is the horizontal step scaled by totalHeight over menuHeight, so
 * the box grows in that proportion.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.os.AsyncTask;

class FrameAnimator extends AsyncTask<Void, Integer, Void>
{
    final DragImageView imageView;
    private int left, top, right, bottom;
    private float step = 8.0f;
    private int limit, counter, total;
    private float ratio, stepX, stepY;

    /**
     * Example: menuHeight 200 and totalHeight 800 give ratio 4, so stepY is 32 while stepX stays
     * 8.
     */
    public FrameAnimator(DragImageView imageView, int limit, int menuHeight, int totalHeight)
    {
        this.imageView = imageView;
        this.limit = limit;
        counter = menuHeight;
        total = totalHeight;
        ratio = (float) totalHeight / menuHeight;
        stepX = step;
        stepY = ratio * step;
    }

    @Override
    protected Void doInBackground(Void... values)
    {
        // 逐步扩大显示区域，直到超过限制，并限制在图片的边界内
        while (counter <= limit)
        {
            // Each compound assignment casts back to int and truncates, e.g. left 100 becomes 92.
            left -= stepX;
            top -= stepY;
            right += stepX;
            bottom += stepY;
            // counter starts at menuHeight and rises 16 per pass; with menuHeight 200 and limit
            // 400 it makes 13 passes, the last at 392.
            counter += 2 * stepX;
            left = Math.max(left, imageView.minLeft);
            top = Math.max(top, imageView.minTop);
            right = Math.min(right, imageView.maxRight);
            bottom = Math.min(bottom, imageView.maxBottom);
            // This call forwards the frame through runOnUiThread, because the view must be changed
            // on the UI thread.
            onProgressUpdate(left, top, right + 20, bottom + 20);
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged, and the loop carries on.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Call before execute; otherwise the frame grows from all-zero bounds.
     */
    public void setBounds(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        imageView.activity.runOnUiThread(new FrameUpdater(this, values));
    }
}

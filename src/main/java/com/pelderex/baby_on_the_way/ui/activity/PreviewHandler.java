/*
 * Applies decoded bitmaps to preview pages on the thread this handler was created on: message
 * 10000 names a page position in arg1, and the bitmap is set only if the pager still holds a view
 * at that position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PreviewHandler extends Handler {

    final ImagePreviewActivity activity;

    PreviewHandler(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10000:
                int position = msg.arg1;
                ImageView imageView = (ImageView) activity.pagerAdapter.imageViews.get(position);
                if (imageView != null) {
                    imageView.setImageBitmap((Bitmap) msg.obj);
                }
                break;
        }
    }
}

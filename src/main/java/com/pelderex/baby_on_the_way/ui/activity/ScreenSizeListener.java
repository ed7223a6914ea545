/*
 * On each global layout, until a nonzero offset is recorded, measures the top of the visible
 * window frame and gives the drag image view the usable height and the full width.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class ScreenSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OnePictureViewActivity activity;

    ScreenSizeListener(OnePictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.position == 0) {
            Rect rect = new Rect();
            View view = activity.getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            activity.position = rect.top;
            // With screenHeight 1920 and frame top 72 the height is 1848; a top of 0 leaves
            // position at 0, so the next layout measures again.
            activity.dragImageView.setScreen_H(activity.screenHeight- activity.position);
            activity.dragImageView.setScreen_W(activity.screenWidth);
        }
    }
}

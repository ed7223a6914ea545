/*
 * Converts dp values to pixels using the device's display density.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;

/**
 * dp转像素
 */
public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds the result: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }
}

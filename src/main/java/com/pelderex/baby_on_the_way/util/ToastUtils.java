/*
 * Shows a message from either literal text or a string resource id through one shared helper.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;

/**
 * 显示短时间的Toast，交给CommonUtils.showToast
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToast(Context context, int strResId) {
        CommonUtils.showToast(context, strResId);
    }
}

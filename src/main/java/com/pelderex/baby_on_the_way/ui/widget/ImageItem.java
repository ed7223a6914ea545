/*
 * Plain data holder for one image entry, with package-visible fields.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.graphics.drawable.Drawable;

public class ImageItem
{
    String name;        // 图片的名字
    Drawable icon;      // 图片
    long timestamp;     // 时间戳
}

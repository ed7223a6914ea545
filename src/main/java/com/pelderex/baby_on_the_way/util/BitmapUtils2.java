package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelderex.baby_on_the_way.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import shu.dong.shu.plugin.graphics.BitmapUtils;

/**
 * 图片读取、缩放、保存
 */
public class BitmapUtils2 {
    /** 指向应用内图片资源的路径前缀，如"drawable://img_default" */
    public static final String DRAWABLE_PREFIX = "drawable://";

    /**
     * 读取Uri（如裁剪结果）为Bitmap，失败返回null
     */
    public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
        try {
            // A missing Uri raises FileNotFoundException, which is an IOException, so it also ends
            // in the null return.
            InputStream input = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                // Closed in finally, so the stream is released even when decoding throws.
                input.close();
            }
        } catch (IOException e) {
            CrashLogger.log("BitmapUtils2", "decode " + uri + " failed: " + e);
            return null;
        }
    }

    /**
     * decodeUri and loadBitmapFromUri behave exactly like decodeUriAsBitmap.
     */
    public static Bitmap decodeUri(Uri uri, Context context) {
        return decodeUriAsBitmap(uri, context);
    }

    public static Bitmap loadBitmapFromUri(Uri uri, Context context) {
        return decodeUriAsBitmap(uri, context);
    }

    /**
     * 路径指向的应用内图片资源id，不是资源路径时为0
     */
    public static int resolveResId(String path) {
        if (path == null || !path.startsWith(DRAWABLE_PREFIX)) {
            return 0;
        }
        Context context = AppContext.getInstance();
        // getIdentifier also returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(path.substring(DRAWABLE_PREFIX.length()), "drawable", context.getPackageName());
    }

    public static Bitmap loadLocalBitmap(int resId, String path) {
        return BitmapFactory.decodeResource(AppContext.getInstance().getResources(), resId);
    }

    /**
     * 等比缩放到宽高之内
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio wins so both sides fit: 800x400 into 200x200 gives min(0.25, 0.5) =
        // 0.25, which is 200x100.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Clamped to at least 1 pixel, since Bitmap creation rejects zero sizes.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            BitmapUtils.saveBitmap(bitmap, new File(path));
        } catch (IOException e) {
            // Failure is only logged; the caller gets no signal.
            CrashLogger.log("BitmapUtils2", "save " + path + " failed: " + e);
        }
    }
}

/*
 * Two image helpers. circleCrop draws a circle on a transparent square and paints the source over
 * it with SRC_IN, so only the pixels inside the circle remain. The source is shifted so that its
 * center lands in the middle. showImage makes sure the cache folder exists and configures the
 * shared ImageLoader once. It then shows a url in an ImageView, using one default picture for
 * loading, empty and failed cases, and caches in memory and on disk.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.HospitalDao;

import java.io.File;

/**
 * 图片处理工具类：
 */

public class ImageUtil {


    /**
     * 拿到的图片是圆形，根据传入的半径裁剪圆图片
     */
    public static Bitmap circleCrop(Bitmap target, float radius) {
        Bitmap result = null;
        Paint paint = new Paint();
        // A null source returns null before any bitmap is allocated.
        if (target == null) {
            return null;
        }
        final int width = target.getWidth();
        final int height = target.getHeight();

        // The output is a square of side radius*2, truncated to int; a radius of 50.5 gives 101
        // px.
        result = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), 		//创建背景位图
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        paint.setAntiAlias(true);						//设抗锯齿

        // A fully transparent fill keeps the corners outside the circle clear.
        canvas.drawARGB(0, 0, 0, 0);				//画背景 	

        canvas.drawCircle(radius, radius, radius, paint);   // 画圆

        // SRC_IN keeps source pixels only where the circle was already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  //设置一个图像遮罩层
        Matrix matrix = new Matrix();
        // The offsets move the source's center to (radius, radius) along any axis longer than the
        // diameter; shorter axes keep a zero offset. Example: a 300x200 source with radius 50 is
        // translated by (-100, -50).
        if (width / 2 - radius < 0 && height / 2 - radius < 0) {// no scale and translate
            matrix.setTranslate(0, 0);
        } else if (width / 2 - radius > 0 && height / 2 - radius > 0) {
            matrix.setTranslate(-(width / 2 - radius), -(height / 2 - radius));
        } else if (width / 2 - radius > 0 && height / 2 - radius <= 0) {
            matrix.setTranslate(-(width / 2 - radius), 0);
        } else if (width / 2 - radius <= 0 && height / 2 - radius > 0) {
            matrix.setTranslate(0, -(height / 2 - radius));
        }
        canvas.drawBitmap(target, matrix, paint);       //画合成后的图形
        return result;
    }

    /**
     * 设置Image的图片显示到ImageView 控件上
     */
    public static void showImage(Context context, String url, ImageView imageView) {
        // The disk cache directory comes from HospitalDao.IMAGE_DIR and is created when it is
        // missing.
        File imagecatch = new File(HospitalDao.IMAGE_DIR);
        Log.e("", "file" + imagecatch.getAbsolutePath());
        if (!imagecatch.exists()) {
            imagecatch.mkdirs();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Runs only until the loader is configured. ImageLoader keeps its first configuration and ignores later init
        // calls unless destroyed first. The disk cache holds up to 300 MB or 200 files, the memory
        // cache 2 MB.
        if (!imageLoader.isInited()) {
        try {
        imageLoader.init(new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()// 拒绝缓存多种尺寸的图片到内存
                .diskCache(new LruDiscCache(imagecatch, null, new Md5FileNameGenerator(), 300 * 1024 * 1024, 200))
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .build());
        } catch (java.io.IOException e) { // the disk cache could not be opened
            // The fallback uses the library defaults, without the custom cache sizes or directory.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        }
        // One placeholder covers loading, an empty url and a failure.
        imageLoader.displayImage(url, imageView, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_picture_bg)
                .showImageOnFail(R.drawable.default_picture_bg)
                .showImageOnLoading(R.drawable.default_picture_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());

    }
}

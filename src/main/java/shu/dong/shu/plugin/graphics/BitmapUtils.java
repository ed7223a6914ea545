/*
 * Static helpers that size the bitmap cache from the app's memory class, and decode, shrink and
 * save bitmaps for BitmapLoader. decodeBitmap reads only the bounds first, then subsamples and
 * rescales any image larger than the limit. decodeThumb builds on it with a doubled limit and a
 * center crop, and saveBitmap picks PNG or JPEG by pixel config.
 */
package shu.dong.shu.plugin.graphics;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供Bitmap的解码、编码等工具
 * <br/>Please use these methods in the background thread as possible
 **/
public class BitmapUtils {
    /**
     * 根据参数定义缓存大小
     * <code>Math.round(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 * percent)</code>
     * @param context 上下文
     * @param percent 百分比
     * @return int
     */
    public static int calculateCacheSize(Context context, float percent) {
        // getMemoryClass is in megabytes, and 1048576 turns it into bytes to match
        // BitmapCache.sizeOf. For example, 64 MB at 0.125 gives 8388608.
        return Math.round(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 * percent);
    }

    /**
     * 解码（将数据转为Bitmap，如果图片的宽度或者高度超过定义值，将会根据宽高 " ( maxWidth * maxHeight ) : ( outWidth * outHeight )" 比例对Bitmap进行压缩
     * @param filepath 文件路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 返回 Bitmap
     */
    public static Bitmap decodeBitmap(String filepath, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        // A bounds-only decode leaves both sizes at -1 when the file cannot be read as an image,
        // and null is returned.
        if(options.outWidth == -1 && options.outHeight == -1) {
            bitmap = null;
        } else {
            if(options.outWidth > maxWidth || options.outHeight > maxHeight) {
                options.inJustDecodeBounds = false;
                // The sample size takes the larger whole ratio: 4000x3000 into 1000x1000 gives
                // max(4, 3) = 4, which decodes to 1000x750. The decoder rounds to a power of two,
                // so the result can still be over the limit and is rescaled below.
                options.inSampleSize = Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight);
                // PNG keeps ARGB_8888 to preserve transparency. Other formats use RGB_565 at half
                // the bytes per pixel.
                if("image/png".equalsIgnoreCase(options.outMimeType))
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                else
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(filepath, options);
                if(bitmap != null) {
                    // Scaling by the tighter ratio makes both sides fit while keeping the aspect
                    // ratio. For the 1000x750 result above, the scale is min(1.0, 1.33) = 1.0.
                    float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
            } else {
                // An image within the limit is decoded at full size with default options.
                bitmap = BitmapFactory.decodeFile(filepath);
            }
        }
        return bitmap;
    }

    /**
     * 解码略缩图
     * @param filepath 文件路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 返回 Bitmap
     */
    public static Bitmap decodeThumb(String filepath, int maxWidth, int maxHeight) {
        // Decoding to twice the limit keeps enough pixels for extractThumbnail, which scales and
        // center-crops to exactly maxWidth by maxHeight.
        Bitmap bitmap = decodeBitmap(filepath, maxWidth * 2, maxHeight * 2);
        if(bitmap != null) {
            if(bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                Bitmap temp = ThumbnailUtils.extractThumbnail(bitmap, maxWidth, maxHeight);
                // The intermediate bitmap is recycled once the cropped copy exists.
                bitmap.recycle();
                bitmap = temp;
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 保存Bitmap</br>
     * 将所有Bitmap.Config.ARGB_8888格式保存为png格式，其余保存为jpeg格式
     * @param bitmap 对象
     * @param file 保存文件
     * @throws IOException 抛出的IO异常
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream output = new FileOutputStream(file);
        try {
            // ARGB_8888 bitmaps are saved losslessly as PNG to keep alpha, and other configs are
            // saved as JPEG at quality 100.
            if(bitmap.getConfig() == Bitmap.Config.ARGB_8888)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } finally {
            // The stream is closed even when compress throws.
            output.close();
        }
    }
}

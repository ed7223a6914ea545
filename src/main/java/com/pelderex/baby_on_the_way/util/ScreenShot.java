/*
 * Builds a shareable image from the screen and saves it as a PNG on external storage.
 * captureAndSave first checks free space and sets a new imageName and imagePath. It then draws the
 * header view and the scroll view's content height into bitmaps and loads the QR code drawable
 * scaled to the scroll view's width. The three are stacked vertically, and the result is written
 * into saveDir scaled to 400 pixels wide. imageName and imagePath are static and are overwritten
 * on each save.
 */
package com.pelderex.baby_on_the_way.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	public static String imageName; // 存入SD卡中的图片名称.
	public static String imagePath; // 存入SD卡中的图片路径.
	public static long minFreeSpaceKb = 500L; // 保存图片至少需要的剩余空间:500KB.
	/**
	 * Computed once when the class loads, from the external storage root at that time.
	 */
	public static String saveDir = Environment.getExternalStorageDirectory()
			+ "/BabyOnTheWay";

	/**
	 * 加载二维码
	 * 
	 * @param act
	 * @return
	 */
	private static Bitmap loadQrCode(Activity act, int width) {
		Bitmap qr_code_source = BitmapFactory.decodeResource(act.getResources(),
				R.drawable.qr_code);
		Bitmap qr_code = scaleBitmap(qr_code_source, width);
		return qr_code;
	}

	/**
	 * 缩放图片
	 * 
	 * @param source
	 *            被缩放图片.source
	 * @param newWidth
	 *            缩放后的宽度.
	 * @return 返回缩放后的图片.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int newWidth) {
		int width = source.getWidth();
		int height = source.getHeight();
		// The same factor on both axes keeps the aspect ratio: an 800x1200 source with newWidth
		// 400 gives zoom 0.5 and a 400x600 result.
		float zoom = (float) newWidth / (float) width;
		Matrix m = new Matrix();
		m.postScale(zoom, zoom);
		Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, width, height,
				m, true);
		return scaledBitmap;
	}

	/**
	 * 合并多个图片.
	 * 
	 * @param header
	 * @param body
	 * @return
	 */
	public static Bitmap concatBitmaps(Bitmap header, Bitmap body, Bitmap footer) {
		// Width comes from header alone and the heights add up: a 480x100 header, a 480x2000 body
		// and a 480x480 footer give a 480x2580 image. Wider parts are cut at the right edge, and
		// narrower ones leave transparent space.
		Bitmap result = Bitmap.createBitmap(header.getWidth(), header.getHeight()
				+ body.getHeight() + footer.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(header, 0f, 0f, null);
		canvas.drawBitmap(body, 0f, header.getHeight(), null);
		canvas.drawBitmap(footer, 0f, header.getHeight() + body.getHeight(),
				null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return result;
	}

	/**
	 * 截取View.
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap captureView(View view) {
		// The view must already be laid out; a zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 截取ScrollView的屏幕
	 **/
	public static Bitmap captureScrollView(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		// 获取scrollView实际高度
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		Log.d("ScreenShot", "实际高度:" + h);
		Log.d("ScreenShot", " 高度:" + scrollView.getHeight());
		// 创建对应大小的bitmap
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * 设置保存图片时要用到的 信息: 名称与完整路径.
	 */
	private static void prepareFileName() {
		// The name comes from the current time in milliseconds, so two saves in the same
		// millisecond share a name.
		ScreenShot.imageName = "babycycle_" + System.currentTimeMillis() + ".png";
		ScreenShot.imagePath = saveDir + File.separator + imageName;
	}

	/**
	 * 保存图片到sd卡上.
	 * 
	 * @param bitmap
	 *            图片.
	 * @param path
	 *            完整路径. ex: 'mnt/sdcard/'
	 * @param filename
	 *            文件名. ex: 'test.png'.
	 */
	private static void saveBitmap(Bitmap bitmap, String path, String filename) {
		// Every saved image is first scaled to 400 pixels wide, whatever the size of the combined
		// bitmap.
		bitmap = scaleBitmap(bitmap, 400);
		File destDir = new File(path);
		// mkdir creates only the last folder, so the parent path must already exist.
		if (!destDir.exists())
			destDir.mkdir();

		try {
			FileOutputStream out = new FileOutputStream(path + File.separator
					+ filename);
			if (out != null) {
				try {
					// PNG is lossless, so the quality value 100 does not change the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
			}
		} catch (FileNotFoundException e) {
			// Write errors are only printed; this method returns nothing, so the caller is not
			// told.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储图片前，检测存储卡可用空间. 如果存储卡空间不足，则提示.
	 * 
	 * @return true: 空间够，否则不够.
	 */
	public static boolean hasEnoughSpace(Context mContext) {
		boolean enough = false;
		boolean sdcardExistFlag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		System.out.println("+++" + sdcardExistFlag);
		if (sdcardExistFlag) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();// 每个block 多少字节
			long availableBlocks = stat.getAvailableBlocks();// 可用block有多少个
			// Free space in KB: 4096-byte blocks with 100 available give 409600 / 1024 = 400. That
			// is not above minFreeSpaceKb (500), so the low-space toast is shown and false is
			// returned.
			long SDcardSize = blockSize * availableBlocks / 1024;// sd卡多少KB
			if (SDcardSize > minFreeSpaceKb) {
				System.out.println("SDcardSize:::" + minFreeSpaceKb + "KB");
				enough = true;
			} else {
				// The two toasts say that card space is low and that a card must be inserted
				// before forwarding.
				Toast.makeText(mContext, "SD卡空间不足", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "请在使用转发功能之前插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
		return enough;
	}

	/**
	 * 合并View 并保存截屏图片.
	 * 
	 * @return 总是返回true.
	 */
	public static boolean captureAndSave(Context mContext, View headerView,
			ScrollView bodyView) {
		// The method returns true whether or not there was enough space or the save worked, so
		// callers cannot use the result to detect failure.
		boolean hasEnoughSpace = ScreenShot.hasEnoughSpace(mContext);
		if (hasEnoughSpace) {
			ScreenShot.prepareFileName();
			Bitmap header = ScreenShot.captureView(headerView);
			Bitmap body = ScreenShot.captureScrollView(bodyView);
			// The cast requires mContext to be an Activity, whose resources loadQrCode reads the
			// drawable from.
			Bitmap footer = loadQrCode((Activity) mContext, bodyView.getWidth());

			saveBitmap(concatBitmaps(header, body, footer), ScreenShot.saveDir,
					ScreenShot.imageName);
		}
		return true;
	}
}

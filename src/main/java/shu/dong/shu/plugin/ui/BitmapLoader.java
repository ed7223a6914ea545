/*
 * Loads full-size bitmaps and thumbnails from local paths or http(s) URIs, using an in-memory LRU
 * cache plus disk folders for downloads and generated thumbnails. loadBitmap and loadThumb return
 * a cached bitmap at once, or return null and queue a DownloadTask or DecodeTask through IAsync;
 * those tasks call back into download and decodeBitmap. Results and failures go out as private
 * broadcasts on a copy of the caller's Intent, carrying KEY_ID so receivers can match them. The
 * context must implement both IBroadcast and IAsync, because it is cast to IAsync.
 */
package shu.dong.shu.plugin.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import shu.dong.shu.plugin.utils.StringUtils;

public class BitmapLoader {
	// broadcast action & broadcast extra key
	public static final String ACTION_LOAD_COMPLETELY = BitmapLoader.class.getName() + ".LOAD_COMPLETELY";
	public static final String ACTION_PUBLISH_PROGRESS = BitmapLoader.class.getName() + ".PUBLISH_PROGRESS";
	public static final String ACTION_DOWNLOAD_FAILED = BitmapLoader.class.getName() + ".DOWNLOAD_FAILED";
	public static final String ACTION_DECODE_FAILED = BitmapLoader.class.getName() + ".DECODE_FAILED";
	public static final String KEY_ID = "key_id";
	public static final String KEY_PATH = "key_path";
	public static final String KEY_URI = "key_uri";
	public static final String KEY_PROGRESS = "key_progress";
	public static final String KEY_MAX_PROGRESS = "key_max_progress";
	public static final String KEY_BITMAP = "key_bitmap";

	/**
	 * Prefixes keep the full bitmap and the thumbnail of the same uri as separate cache entries.
	 */
	private final String SCHEME_BITMAP = "bitmap::";
	private final String SCHEME_THUMB = "thumb::";
	private final String TASK_BITMAP_DECODE = "TASK_BITMAP_DECODE";
	private final String TASK_BITMAP_DOWNLOAD = "TASK_BITMAP_DOWNLOAD";

	private IBroadcast context;
	private BitmapCache cache;
	private File tempFolder;
	private File imgFolder;
	private File thumbFolder;
	final String TAG = BitmapLoader.class.getSimpleName();
	/**
	 * DecodeTask and DownloadTask synchronize on these, so each loader runs at most one decode and
	 * one download at a time; a DownloadTask also decodes while holding downloadLock.
	 */
	final Object decodeLock = new Object();
	final Object downloadLock = new Object();

	public BitmapLoader(IBroadcast context, float cacheFraction) {
		this.context = context;
		// The budget is a fraction of the VM heap in bytes, e.g. 64 MB max memory with 0.125 gives
		// an 8 MB cache.
		cache = new BitmapCache(this, (int) (Runtime.getRuntime().maxMemory() * cacheFraction));
		tempFolder = ((IAsync) context).getAppContext().getExternalFilesDir(".temp");
		imgFolder = ((IAsync) context).getAppContext().getExternalFilesDir(".image");
		thumbFolder = ((IAsync) context).getAppContext().getExternalFilesDir(".thumb");
		// mkdirs returns false for an existing folder, so isDirectory decides; a failure is only
		// logged and later file access in that folder will throw.
		if (tempFolder == null || !tempFolder.mkdirs() && !tempFolder.isDirectory()) {
			Log.e(TAG, "create temp folder failed!");
		}
		if (imgFolder == null || !imgFolder.mkdirs() && !imgFolder.isDirectory()) {
			Log.e(TAG, "create image folder failed!");
		}
		if (thumbFolder == null || !thumbFolder.mkdirs() && !thumbFolder.isDirectory()) {
			Log.e(TAG, "create thumb folder failed!");
		}
	}

	/**
	 * Returns null when the file is not a decodable image; otherwise the bitmap fits within
	 * maxWidth by maxHeight, keeping the aspect ratio.
	 */
	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
		Bitmap resultBitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A bounds-only decode leaves both dimensions at -1 when the file cannot be read as an
		// image.
		if (opts.outWidth == -1 && opts.outHeight == -1) {
			resultBitmap = null;
		} else if (opts.outWidth <= maxWidth && opts.outHeight <= maxHeight) {
			resultBitmap = BitmapFactory.decodeFile(path);
		} else {
			opts.inJustDecodeBounds = false;
			// Integer division rounds down, so the sampled image can still exceed the bounds:
			// 1000x500 with bounds 400x800 gives max(2, 0) = 2 and a 500x250 decode.
			opts.inSampleSize = Math.max(opts.outWidth / maxWidth, opts.outHeight / maxHeight);
			// PNG keeps ARGB_8888 so alpha survives, and saveBitmap then writes such bitmaps back
			// as PNG; other types use the smaller RGB_565.
			if ("image/png".equalsIgnoreCase(opts.outMimeType)) {
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			} else {
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			Bitmap tempBitmap = BitmapFactory.decodeFile(path, opts);
			if (tempBitmap == null) {
				return null;
			}
			// Continuing the example, min(400/500, 800/250) = 0.8 scales 500x250 to 400x200.
			float scale = Math.min((float) maxWidth / (float) tempBitmap.getWidth(), (float) maxHeight
					/ (float) tempBitmap.getHeight());

			Matrix m = new Matrix();
			m.setScale(scale, scale);
			resultBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), m,
					false);
			// The temporary bitmap is recycled only when sameAs reports a different result, so a
			// source returned by createBitmap is not recycled under the caller.
			if (!resultBitmap.sameAs(tempBitmap)) {
				tempBitmap.recycle();
			}
		}

		return resultBitmap;
	}

	/**
	 * Runs on a worker thread and rechecks the cache, since an earlier queued task may already
	 * have loaded this id. A null decode sends no broadcast at all.
	 */
	final void decodeBitmap(Intent notify, boolean isThumb) throws IOException, NoSuchAlgorithmException {
		String id = notify.getStringExtra(KEY_ID);
		if (cache.get(id) == null) {
			String imgPath = notify.getStringExtra(KEY_PATH);
			if (!isThumb) {
				// Full images are bounded to 400x800 pixels.
				Bitmap bitmap = decodeBitmap(imgPath, 400, 800);
				if (bitmap != null) {
					cache.put(id, bitmap);
					notifyLoadCompletely(notify, bitmap);
				}
			} else {
				// Thumbnails are kept on disk under the MD5 of the local image path, so later
				// requests skip decoding the full image.
				File thumbFile = new File(thumbFolder, StringUtils.encryptByMD5(imgPath));
				if (thumbFile.exists() && thumbFile.isFile()) {
					Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getPath());
					if (bitmap != null) {
						cache.put(id, bitmap);
						notifyLoadCompletely(notify, bitmap);
					}
				} else {
					Bitmap bitmap = decodeThumb(imgPath, 200, 200);
					if (bitmap != null) {
						// The thumbnail is written to disk before it is cached and announced; an
						// IOException here goes to the task's decode-failed path.
						saveBitmap(bitmap, thumbFile);
						cache.put(id, bitmap);
						notifyLoadCompletely(notify, bitmap);
					}
				}
			}
		}
	}

	/**
	 * Produces a center-cropped maxWidth by maxHeight thumbnail by first decoding to at most twice
	 * the bounds, e.g. 1000x500 decodes to 400x200 and is then cropped to 200x200.
	 */
	public static Bitmap decodeThumb(String path, int maxWidth, int maxHeight) {
		Bitmap resultBitmap = null;
		Bitmap tempBitmap = decodeBitmap(path, maxWidth * 2, maxHeight * 2);
		if (tempBitmap != null) {
			// Images already within the bounds are returned without cropping, so they may be
			// smaller than requested.
			if (tempBitmap.getWidth() <= maxWidth && tempBitmap.getHeight() <= maxHeight) {
				resultBitmap = tempBitmap;
			} else {
				resultBitmap = ThumbnailUtils.extractThumbnail(tempBitmap, maxWidth, maxHeight);
				if (!resultBitmap.sameAs(tempBitmap)) {
					tempBitmap.recycle();
				}
			}
		}

		return resultBitmap;
	}

	/**
	 * Does nothing when imgFile already exists. Otherwise it streams the response into a random
	 * temp file and only then copies it to imgFile, so an interrupted transfer never leaves a
	 * partial file at the image path.
	 */
	final void download(Intent notify, String uri, File imgFile) throws IOException {
		if (!imgFile.exists() || !imgFile.isFile()) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpClient client = new DefaultHttpClient(params);
			try {
			HttpGet get = new HttpGet(uri);
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, including redirects, fails the download.
			if (status != HttpStatus.SC_OK) {
				throw new IOException("Http Status Code Error: " + status);
			}

			if (!response.getEntity().isStreaming()) {
				throw new IOException("Http Entity Is Not Streaming Type!");
			}

			File tempFile = new File(tempFolder, UUID.randomUUID().toString());
			InputStream in = response.getEntity().getContent();
			FileOutputStream outT = null;
			try {
				outT = new FileOutputStream(tempFile);
				byte[] buff = new byte[10240];
				int len = -1;
				long sum = 0;
				// The length is negative when the server sends none, so receivers get a negative
				// maximum progress.
				long total = response.getEntity().getContentLength();
				while ((len = in.read(buff)) != -1) {
					outT.write(buff, 0, len);
					sum += len;
					notifyProgress(notify, sum, total);
					// Checked after every chunk so that interrupting the worker aborts the
					// transfer.
					if (Thread.currentThread().isInterrupted()) {
						throw new IOException("Thread is interrupted!");
					}
				}

				len = -1;
				buff = new byte[524288];
				FileInputStream inT = new FileInputStream(tempFile);
				FileOutputStream outI = null;
				try {
					outI = new FileOutputStream(imgFile);
					while ((len = inT.read(buff)) != -1) {
						outI.write(buff, 0, len);
					}
				} catch (IOException e) {
					// A failed copy removes the partly written image so a later request downloads
					// it again.
					imgFile.delete();
					throw e;
				} finally {
					inT.close();
					if (outI != null) {
						outI.close();
					}
				}
			} finally {
				in.close();
				if (outT != null) {
					outT.close();
				}
				// The temp file is removed on every path; if delete fails it is scheduled for
				// deletion at VM exit.
				if (tempFile.exists() && tempFile.isFile()) {
					if (!tempFile.delete()) {
						tempFile.deleteOnExit();
					}
				}
			}
			} finally {
				// Each call builds its own client, so shutting down its connection manager here
				// frees the connection whether or not the download succeeded.
				client.getConnectionManager().shutdown();
			}
		}
	}

	final void notifyDecodeFailed(Intent notify) {
		notify.setAction(ACTION_DECODE_FAILED);
		context.sendPrivateBroadcast(notify);
	}

	final void notifyDownloadFailed(Intent notify) {
		notify.setAction(ACTION_DOWNLOAD_FAILED);
		context.sendPrivateBroadcast(notify);
	}

	/**
	 * The same Intent object is reused for every broadcast of a request, so extras such as
	 * progress from earlier broadcasts stay on later ones.
	 */
	private void notifyLoadCompletely(Intent notify, Bitmap bitmap) {
		notify.setAction(ACTION_LOAD_COMPLETELY);
		notify.putExtra(KEY_BITMAP, bitmap);
		context.sendPrivateBroadcast(notify);
	}

	private void notifyProgress(Intent notify, long progress, long maxProgress) {
		notify.setAction(ACTION_PUBLISH_PROGRESS);
		notify.putExtra(KEY_PROGRESS, progress);
		notify.putExtra(KEY_MAX_PROGRESS, maxProgress);
		context.sendPrivateBroadcast(notify);
	}

	/**
	 * Writes PNG for ARGB_8888 bitmaps and JPEG for every other config, both at quality 100.
	 */
	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Only the memory cache is emptied; downloaded images and thumbnail files on disk are left in
	 * place.
	 */
	public void clearCache() {
		cache.evictAll();
	}

	/**
	 * Returns the cached bitmap, or null when the uri is empty or the work has been queued; a
	 * queued result arrives as an ACTION_LOAD_COMPLETELY broadcast.
	 */
	public Bitmap loadBitmap(Intent notify, String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}

		String id = SCHEME_BITMAP + uri;
		Bitmap bitmap = cache.get(id);
		// A recycled bitmap can no longer be drawn, so its entry is dropped and the bitmap is
		// loaded again.
		if (bitmap == null || bitmap.isRecycled()) {
			cache.remove(id);
		} else {
			return bitmap;
		}

		// Copying leaves the caller's Intent untouched and gives each request its own extras.
		Intent intent = new Intent(notify);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_URI, uri);
		// The check is case-insensitive and also matches https.
		if (uri.toLowerCase().startsWith("http")) {
			try {
				// Remote images are stored under the MD5 of the uri, and KEY_PATH points at that
				// local copy so decoding always reads from disk.
				File imgFile = new File(imgFolder, StringUtils.encryptByMD5(uri));
				intent.putExtra(KEY_PATH, imgFile.getPath());
				if (!imgFile.exists() || !imgFile.isFile()) {
					((IAsync) context).runOnOtherThread(TASK_BITMAP_DOWNLOAD, new DownloadTask(this, intent, false));
				} else {
					((IAsync) context).runOnOtherThread(TASK_BITMAP_DECODE, new DecodeTask(this, intent, false));
				}
			} catch (Exception e) {
				// If the MD5 step throws, nothing is queued and the caller only receives null.
				Log.e(TAG, "loadBitmap", e);
			}
		} else {
			// Anything not starting with http is treated as a local file path.
			intent.putExtra(KEY_PATH, uri);
			((IAsync) context).runOnOtherThread(TASK_BITMAP_DECODE, new DecodeTask(this, intent, false));
		}

		return null;
	}

	/**
	 * Same flow as loadBitmap, but under the thumb prefix and with asThumb set, so a remote uri
	 * still downloads the full image before a thumbnail is made from it.
	 */
	public Bitmap loadThumb(Intent notify, String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}

		String id = SCHEME_THUMB + uri;
		Bitmap bitmap = cache.get(id);
		if (bitmap == null || bitmap.isRecycled()) {
			cache.remove(id);
		} else {
			return bitmap;
		}

		Intent intent = new Intent(notify);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_URI, uri);
		if (uri.toLowerCase().startsWith("http")) {
			try {
				File imgFile = new File(imgFolder, StringUtils.encryptByMD5(uri));
				intent.putExtra(KEY_PATH, imgFile.getPath());
				if (!imgFile.exists() || !imgFile.isFile()) {
					((IAsync) context).runOnOtherThread(TASK_BITMAP_DOWNLOAD, new DownloadTask(this, intent, true));
				} else {
					((IAsync) context).runOnOtherThread(TASK_BITMAP_DECODE, new DecodeTask(this, intent, true));
				}
			} catch (Exception e) {
				Log.e(TAG, "loadThumb", e);
			}
		} else {
			intent.putExtra(KEY_PATH, uri);
			((IAsync) context).runOnOtherThread(TASK_BITMAP_DECODE, new DecodeTask(this, intent, true));
		}

		return null;
	}

	/**
	 * Cache keys are always prefixed with "bitmap::" or "thumb::", so both entries of the uri are
	 * removed.
	 */
	public void removeCache(String uri) {
		cache.remove(SCHEME_BITMAP + uri);
		cache.remove(SCHEME_THUMB + uri);
	}
}

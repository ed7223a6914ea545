/*
 * Worker job that downloads one remote image under downloadLock and then decodes it. Download
 * errors broadcast ACTION_DOWNLOAD_FAILED and stop the job, while decode errors broadcast
 * ACTION_DECODE_FAILED.
 */
package shu.dong.shu.plugin.ui;

import android.content.Intent;
import android.util.Log;

import java.io.File;

class DownloadTask implements Runnable {
	final BitmapLoader loader;
	private Intent intent;
	private boolean asThumb;

	protected DownloadTask(BitmapLoader context, Intent intent, boolean asThumb) {
		this.loader = context;
		this.intent = intent;
		this.asThumb = asThumb;
	}

	@Override
	public void run() {
		synchronized (loader.downloadLock) {
			try {
				File imgFile = new File(intent.getStringExtra(BitmapLoader.KEY_PATH));
				try {
					String uri = intent.getStringExtra(BitmapLoader.KEY_URI);
					loader.download(intent, uri, imgFile);
				} catch (Throwable e) {
					Log.e(loader.TAG, "DownloadTask", e);
					loader.notifyDownloadFailed(intent);
					// Removes any image file left by a failed copy so a later request starts
					// again; the early return skips decoding.
					if (imgFile.exists() && imgFile.isFile()) {
						if (!imgFile.delete()) {
							imgFile.deleteOnExit();
						}
					}
					return;
				}

				// Decoding runs while downloadLock is still held, so it also delays the next
				// download.
				loader.decodeBitmap(intent, asThumb);
			} catch (Throwable e) {
				Log.e(loader.TAG, "DownloadTask", e);
				loader.notifyDecodeFailed(intent);
			}
		}
	}
}

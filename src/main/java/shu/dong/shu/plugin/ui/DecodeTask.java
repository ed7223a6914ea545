/*
 * Worker job that decodes one request while holding the loader's decodeLock; any Throwable,
 * including OutOfMemoryError, is logged and reported as ACTION_DECODE_FAILED.
 */
package shu.dong.shu.plugin.ui;

import android.content.Intent;
import android.util.Log;

class DecodeTask implements Runnable {

	final BitmapLoader loader;
	private Intent intent;
	private boolean asThumb;

	protected DecodeTask(BitmapLoader context, Intent intent, boolean asThumb) {
		this.loader = context;
		this.intent = intent;
		this.asThumb = asThumb;
	}

	@Override
	public void run() {
		synchronized (loader.decodeLock) {
			try {
				loader.decodeBitmap(intent, asThumb);
			} catch (Throwable e) {
				Log.e(loader.TAG, "DecodeTask", e);
				loader.notifyDecodeFailed(intent);
			}
		}
	}
}

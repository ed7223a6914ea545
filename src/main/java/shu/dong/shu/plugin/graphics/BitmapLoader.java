/*
 * Loads bitmaps from a file path or a URL into a shared BitmapCache, with decoding on one
 * single-thread executor and downloading on another. A URL maps to an MD5-named file in the image
 * folder. If that file is missing, HttpLoader downloads it, and its completion comes back through
 * notifyEvent(Tag, HttpEvent), which starts the decode. Each request's details travel in the Tag's
 * data bundle, so every stage reads what the stage before it stored. Results reach the Callback as
 * pooled BitmapEvent objects, and release() shuts down both executors and empties the cache.
 */
package shu.dong.shu.plugin.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import shu.dong.shu.plugin.http.HttpEvent;
import shu.dong.shu.plugin.http.HttpLoader;
import shu.dong.shu.plugin.model.Tag;
import shu.dong.shu.plugin.utils.Logger;
import shu.dong.shu.plugin.utils.StringUtils;

/**
 * 图片加载器
 **/
public class BitmapLoader implements HttpLoader.Callback {

    /**
     * These are the bundle keys for the cache key, URL, local path and BitmapParams that the load
     * methods store in the Tag and the background tasks read back.
     */
    private final String KEY_KEY = "key_key";
    private final String KEY_URL = "key_url";
    private final String KEY_PATH = "key_path";
    private final String KEY_PARAMS = "key_params";
    /**回调接口*/
    private Callback callback;
    /**HttpLoader*/
    HttpLoader httpLoader;
    /**事件对象缓存堆栈*/
    private Stack eventStack;
    /**Bitmap缓存*/
    BitmapCache bitmapCache;
    /**图片缓存目录*/
    private File imageFolder;
    /**略缩图缓存目录*/
    File thumbFolder;
    /**解码线程*/
    private ExecutorService decodeThread;
    /**下载线程*/
    private ExecutorService downloadThread;

    /**
     * 创建一个 BitmapLoader
     * @param context 上下文
     * @param cacheSize Bitmap 缓存大小
     * @param callback 回调接口
     */
    public BitmapLoader(Context context, int cacheSize, Callback callback) {
        this.callback = callback;
        httpLoader = new HttpLoader(this);
        eventStack = new Stack();
        bitmapCache = new BitmapCache(cacheSize);
        // Downloaded images and saved thumbnails live in app-specific external directories, named
        // by the MD5 of the URL or of the source path.
        imageFolder = context.getExternalFilesDir(".image");
        thumbFolder = context.getExternalFilesDir(".thumb");
        // With one thread each, decodes run one at a time in submission order, and a slow download
        // does not hold up decoding of files already on disk.
        decodeThread = Executors.newSingleThreadExecutor();
        downloadThread = Executors.newSingleThreadExecutor();

        imageFolder.mkdirs();
        thumbFolder.mkdirs();
    }

    /**
     * Returns null after release(). If the key is already cached, nothing is decoded and a
     * completed event is sent.
     */
    private Future decodeImage(final Tag tag) {
        // After release() the executor rejects new tasks, so null is returned here instead of
        // submitting.
        if(decodeThread.isShutdown()) return null;

        Future future = decodeThread.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String key = tag.getData().getString(KEY_KEY);
                    String path = tag.getData().getString(KEY_PATH);
                    BitmapParams params = tag.getData().getParcelable(KEY_PARAMS);

                    // On a cache hit nothing is decoded. The event carries no bitmap, so the
                    // receiver reads it from the cache by key.
                    if(bitmapCache.get(key) != null) {
                        notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_COMPLETED));
                    } else {
                        File file = new File(path);
                        if (!file.exists() || !file.isFile()) {
                            notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_FAILED, "File Not Exist!"));
                        } else if(params.isAsThumb()) {
                            File thumb = new File(thumbFolder, StringUtils.encryptByMD5WithoutException(path));
                            if(thumb.exists() && thumb.isFile()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(thumb.getPath());
                                if(bitmap != null) {
                                    putBitmap(key, bitmap);
                                    notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_COMPLETED));
                                } else if(thumb.delete()) {
                                    decodeImage(tag);
                                } else {
                                    notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_FAILED, "Decode Thumb Failed!"));
                                }
                            } else {
                                Bitmap bitmap = BitmapUtils.decodeThumb(path, params.getMaxWidth(), params.getMaxHeight());
                                if(bitmap != null) {
                                    putBitmap(key, bitmap);
                                    notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_COMPLETED));
                                    // The thumbnail is saved only after the completed event has
                                    // been sent. A write error falls into the catch below, so the
                                    // receiver can then also get a failure for the same key.
                                    BitmapUtils.saveBitmap(bitmap, thumb);
                                } else {
                                    // If the thumbnail cannot be decoded, a downloaded copy in
                                    // imageFolder is deleted so a later URL load downloads it
                                    // again. No event is sent in this case.
                                    File root = new File(path);
                                    if(root.exists() && imageFolder.equals(root.getParentFile()) && !root.delete()) {
                                        root.deleteOnExit();
                                    }
                                }
                            }
                        } else {
                            // In full mode the image is decoded straight from the source and
                            // scaled down to fit the maximum size.
                            Bitmap bitmap = BitmapUtils.decodeBitmap(path, params.getMaxWidth(), params.getMaxHeight());
                            if(bitmap != null) {
                                putBitmap(key, bitmap);
                                notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_COMPLETED));
                            } else {
                                notifyEvent(tag, key, obtainEvent(BitmapEvent.ACTION_DECODE_FAILED, "Decode Image Failed!"));
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any error, including missing params in the bundle, is reported as a failure
                    // under the stored key.
                    Logger.println("BitmapLoader", "Decode Image Error!", e);
                    notifyEvent(tag, tag.getData().getString(KEY_KEY), obtainEvent(BitmapEvent.ACTION_DECODE_FAILED, "Decode Image Error!"));
                }
            }
        });
        return future;
    }

    /**
     * Like decodeImage, this returns null after release(). The file is checked again on the
     * download thread because it may have appeared between queuing and running.
     */
    private Future downloadImage(final Tag tag) {
        if(downloadThread.isShutdown()) return null;

        Future future = downloadThread.submit(new Runnable() {
            @Override
            public void run() {
                String url = tag.getData().getString(KEY_URL);
                String path = tag.getData().getString(KEY_PATH);
                File file = new File(path);
                // The download is skipped if the file already exists, and the file is decoded
                // instead. Completion comes back through notifyEvent(Tag, HttpEvent).
                if(!file.exists() || !file.isFile()) {
                    httpLoader.download(tag, url, file, 10000);
                } else {
                    decodeImage(tag);
                }
            }
        });
        return future;
    }

    /**
     * The event goes back to the pool as soon as the callback returns, so a receiver must copy any
     * field it needs and not keep the event. With no callback set, the event is simply dropped.
     */
    final void notifyEvent(Tag tag, String key, BitmapEvent event) {
        if(callback != null) {
            callback.notifyEvent(tag, key, event);
            recycleEvent(event);
        }
    }

    /**
     * The size check and the pop share one lock, so two threads cannot both see the same last
     * event and have one pop fail on an empty stack.
     */
    private BitmapEvent obtainEvent() {
        synchronized (eventStack) {
            return eventStack.size() > 0 ? (BitmapEvent)eventStack.pop() : new BitmapEvent();
        }
    }

    final BitmapEvent obtainEvent(int action) {
        BitmapEvent event = obtainEvent();
        event.setAction(action);
        return event;
    }

    private BitmapEvent obtainEvent(int action, long progress, long maxProgress) {
        BitmapEvent event = obtainEvent();
        event.setAction(action);
        event.setProgress(progress);
        event.setMaxProgress(maxProgress);
        return event;
    }

    final BitmapEvent obtainEvent(int action, String errorMsg) {
        BitmapEvent event = obtainEvent();
        event.setAction(action);
        event.setErrorMsg(errorMsg);
        return event;
    }

    /**
     * Null keys and bitmaps are skipped because LruCache.put throws on null.
     */
    final void putBitmap(String key, Bitmap bitmap) {
        if(key != null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }
    /**
     * 重置事件对象并放回缓存堆栈
     * @param event BitmapEvent 对象
     */
    private void recycleEvent(BitmapEvent event) {
        // Every field is cleared so a reused event carries no stale progress or error into its
        // next action.
        event.setAction(0);
        event.setProgress(0);
        event.setMaxProgress(0);
        event.setErrorMsg(null);
        eventStack.add(event);
    }

    /**
     * 清空缓存
     */
    public void clear() {
        // Evicting recycles each bitmap through BitmapCache.entryRemoved.
        bitmapCache.evictAll();
    }

    /**
     * 获取 Bitmap
     * @param key 获取提供的键
     * @return 返回 Bitmap
     */
    public Bitmap getBitmap(String key) {
        // A recycled bitmap is removed from the cache and reported as absent, so callers get null
        // rather than a bitmap that cannot be drawn.
        Bitmap bitmap = bitmapCache.get(key);
        if(bitmap != null) {
            if(bitmap.isRecycled()) {
                bitmapCache.remove(key);
            } else {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * The path serves as both cache key and source, and decoding starts at once with no download.
     * This returns null after release().
     */
    public Future loadBitmapWithPath(Tag tag, String path, BitmapParams params) {
        tag.getData().putString(KEY_KEY, path);
        tag.getData().putString(KEY_PATH, path);
        tag.getData().putParcelable(KEY_PARAMS, params);
        return decodeImage(tag);
    }

    public Future loadBitmapWithUrl(Tag tag, String url, BitmapParams params) {
        // The URL is the cache key and its MD5 names the local file, so tags for the same URL
        // share one file and one cache entry.
        File file = new File(imageFolder, StringUtils.encryptByMD5WithoutException(url));
        tag.getData().putString(KEY_KEY, url);
        tag.getData().putString(KEY_URL, url);
        tag.getData().putString(KEY_PATH, file.getPath());
        tag.getData().putParcelable(KEY_PARAMS, params);

        // If the file already exists, the download thread is skipped entirely.
        return file.exists() && file.isFile() ? decodeImage(tag) : downloadImage(tag);
    }

    @Override
    public void notifyEvent(Tag tag, HttpEvent event) {
        // A completed download schedules a decode of the saved file, while failure and progress
        // are forwarded under the cache key. Other actions are ignored.
        switch (event.getAction()) {
            case HttpEvent.ACTION_DOWNLOAD_COMPLETED:
                decodeImage(tag);
                break;
            case HttpEvent.ACTION_DOWNLOAD_FAILED:
                notifyEvent(tag, tag.getData().getString(KEY_KEY), obtainEvent(BitmapEvent.ACTION_DECODE_FAILED, event.getErrorMsg()));
                break;
            case HttpEvent.ACTION_DOWNLOAD_PROGRESS:
                notifyEvent(tag, tag.getData().getString(KEY_KEY),obtainEvent(BitmapEvent.ACTION_PUBLISH_PROGRESS, event.getProgress(), event.getMaxProgress()));
                break;
        }
    }

    public void release() {
        // shutdownNow interrupts running tasks and drops queued ones, and later load calls return
        // null. The cache is emptied last, which recycles its bitmaps.
        downloadThread.shutdownNow();
        decodeThread.shutdownNow();
        bitmapCache.evictAll();
    }

    /**
     * Called with the cache key on whichever thread produced the event: the decode thread or
     * HttpLoader's.
     */
    public static interface Callback {
        public void notifyEvent(Tag tag, String key, BitmapEvent event);
    }
}

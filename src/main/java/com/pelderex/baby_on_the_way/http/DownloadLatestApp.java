/*
 * Downloads a newer APK with resume support and hands it to the system installer. startDownload
 * checks external storage, reconciles the stored UpdateApkInfoBean with the requested version and
 * URL, and saves it. It then runs downloadApk on a new thread through DownloadRunnable, or
 * installs at once if the stored file is already usable. downloadApk reads the bean back from the
 * store, requests bytes from the saved offset onward, writes them into the save file and persists
 * each state change. Progress goes to the Handler, which must be set before a download starts.
 */
package com.pelderex.baby_on_the_way.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.bean.UpdateApkInfoBean;
import com.pelderex.baby_on_the_way.sql.LitePalDao;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadLatestApp {
    private Context context;
    public Handler handler;
    /**
     * Stops two downloads from running at once; it is set under the instance lock and cleared in
     * finally.
     */
    volatile boolean downloading = false;
    /**
     * downloadedSize and totalSize are written by the download thread and read by getProgress.
     */
    public long downloadedSize;
    public long totalSize;

    public DownloadLatestApp(Context context) {
        this.context = context;
    }

    // message codes: 100 started, 101 progress, 102 finished, 103 failed
    private void sendProgressMessage(int msgType, int progress) {
        // Requires setHandler to have been called first.
        Message message = new Message();
        message.what = msgType;
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    private boolean isSdCardMounted() {
        String sdStatus = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(sdStatus);
    }

    public void downloadApk() {
        URL url;
        // This is read before the guard below; startDownload saves the bean before starting the
        // thread, so it is present on that path.
        UpdateApkInfoBean bean = LitePalDao.findUpdateApkInfo();
        InputStream inputStream = null;
        RandomAccessFile tempRAFile = null;
        synchronized (this) {
            // A second call during a running download returns at once and sends no messages.
            if (downloading) {
                return;
            }
            downloading = true;
        }
        try {
            setDownloadState(bean, UpdateApkInfoBean.DOWNLOAD_STATE.DOWNLOADING.ordinal());

            // The resume offset comes from the bean for this version and URL, and later writes
            // start at that file position.
            downloadedSize = bean.getCurrentSize(bean.getVersionCode(), bean.getDownloadUrl());

            CrashLogger.log("rainy", "to download...start:" + downloadedSize);
            url = new URL(bean.getDownloadUrl());
            URLConnection conn = url.openConnection();
            // Asks for the bytes from the offset to the end; for example, an offset of 5000 sends
            // "bytes=5000-".
            conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
            conn.connect();
            inputStream = conn.getInputStream();
            totalSize = conn.getContentLength();

            // keep the larger of the reported and the stored total size
            if (totalSize < bean.getApkTotalSize()) {
                totalSize = bean.getApkTotalSize();
            }

            // A non-positive total means no size was known from either source; the exception is
            // caught below, which sets ERROR and sends 103.
            if (totalSize <= 0) {
                setDownloadState(bean, UpdateApkInfoBean.DOWNLOAD_STATE.ERROR.ordinal());
                throw new RuntimeException("cannot get file size");
            }

            if (inputStream == null) {
                setDownloadState(bean, UpdateApkInfoBean.DOWNLOAD_STATE.ERROR.ordinal());
                throw new RuntimeException("stream is null");
            }

            bean.setApkTotalSize(totalSize);
            File savedFile = new File(bean.getSavePath());
            // Mode "rw" creates or opens the file without truncating it, so the bytes kept earlier
            // stay and the seek places new data after them.
            tempRAFile = new RandomAccessFile(savedFile, "rw");
            tempRAFile.seek(downloadedSize);
            int length = 0;
            byte[] buffer = new byte[2048];
            sendProgressMessage(100, getProgress());
            // Each read of up to 2048 bytes sends one 101 message, so the message count follows
            // the number of reads.
            while ((length = inputStream.read(buffer)) != -1) {
                tempRAFile.write(buffer, 0, length);
                downloadedSize += length;
                sendProgressMessage(101, getProgress());
            }
            setDownloadState(bean, UpdateApkInfoBean.DOWNLOAD_STATE.SUCCESS.ordinal());
            // Reports exactly 100 before the finished message, whatever integer division gave for
            // the last chunk.
            sendProgressMessage(101, 100);
            sendProgressMessage(102, 100);
            tempRAFile.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.log("rainy", "download apk failed...:" + e.getMessage());
            setDownloadState(bean, UpdateApkInfoBean.DOWNLOAD_STATE.ERROR.ordinal());
            sendProgressMessage(103, getProgress());
        } finally {
            // Cleared before the streams close, so a new download can start from here on; the
            // finally block closes the streams again and ignores any exception.
            downloading = false;
            if (tempRAFile != null) {
                try {
                    tempRAFile.close();
                } catch (Exception e) {
                    //ignored
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    //ignored
                }
            }
        }
    }

    public void startDownload(int versionCode, String downloadUrl) {
        if (!isSdCardMounted()) {
            CommonUtils.showToast(context, context.getString(R.string.baby_no_sdcard));
        } else {
            UpdateApkInfoBean bean = LitePalDao.findUpdateApkInfo();
            // A missing bean, or one whose file is not usable for this version and URL, leads to a
            // download; otherwise the stored file is installed.
            if (bean == null || !bean.isApkAvailable(versionCode, downloadUrl)) {
                if (bean == null) {
                    // A fresh bean points at this version's path, and any leftover file there is
                    // deleted, so the download starts from zero.
                    bean = new UpdateApkInfoBean();
                    bean.setSavePath(CommonUtils.getApkPath(versionCode));
                    bean.deleteFile();
                } else if (!bean.canContinueDownload(versionCode, downloadUrl)) {
                    // A download that cannot be continued has its old file deleted before the path
                    // is switched; in the else branch only the path is reset and the existing file
                    // is kept.
                    bean.deleteFile();
                    bean.setSavePath(CommonUtils.getApkPath(versionCode));
                } else {
                    bean.setSavePath(CommonUtils.getApkPath(versionCode));
                }

                bean.setVersionCode(versionCode);
                bean.setDownloadUrl(downloadUrl);
                // Saved before the thread starts because downloadApk reloads the bean from the
                // store rather than receiving it.
                LitePalDao.saveUpdateApkInfo(bean);
                new Thread(new DownloadRunnable(this)).start();
            } else {
                CrashLogger.log("rainy", "直接调用升级界面");
                installApk(bean);
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected void installApk(UpdateApkInfoBean bean) {
        File apkFile = new File(bean.getSavePath());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file Uri with the package-archive MIME type is handed to the system to open the APK at
        // the bean's save path.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void setDownloadState(UpdateApkInfoBean bean, int state) {
        bean.setState(state);
        // Every state change is saved at once, so the stored bean always carries the latest state.
        LitePalDao.saveUpdateApkInfo(bean);
    }

    public int getProgress() {
        if (totalSize != 0) {
            // Long arithmetic avoids overflow on large files; for example, 2,500 of 10,000 bytes
            // gives 250000 / 10000 = 25, and a zero total returns 0.
            return (int) (downloadedSize * 100 / totalSize);
        }

        return 0;
    }
}

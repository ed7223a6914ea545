/*
 * Calls downloadApk on the given DownloadLatestApp; startDownload runs it on a new thread.
 */
package com.pelderex.baby_on_the_way.http;

class DownloadRunnable implements Runnable {
    final DownloadLatestApp app;

    DownloadRunnable(DownloadLatestApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.downloadApk();
    }
}

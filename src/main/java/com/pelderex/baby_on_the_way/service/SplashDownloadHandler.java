/*
 * Handles the response for one splash image download started by SplashService.downloadFile and
 * writes the body to a fixed file path, replacing any existing file. A failed request or a failed
 * write shows the download-failed toast through the service's context.
 */
package com.pelderex.baby_on_the_way.service;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;

class SplashDownloadHandler extends BinaryHttpResponseHandler {
    final SplashService splashService;
    final String savePath;

    SplashDownloadHandler(SplashService splashService,String[] allowedContentTypes, String savePath) {
        // SplashService passes a single ".*" pattern here, so any content type is accepted.
        super(allowedContentTypes);
        this.splashService = splashService;
        this.savePath = savePath;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        CommonUtils.showToast(splashService.context, splashService.context.getString(R.string.baby_download_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        //保存图片到本地
        File file = new File(savePath);
        OutputStream os = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            os = new FileOutputStream(file);
            os.write(binaryData);
            os.flush();
            // The stream is closed here and again in finally; a second close on a FileOutputStream
            // has no further effect.
            os.close();

            CrashLogger.log(SplashService.TAG, "save success");
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the partial file is removed, so no half-written image is left at
            // savePath.
            file.delete();
            CommonUtils.showToast(splashService.context, splashService.context.getString(R.string.baby_download_failed));
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

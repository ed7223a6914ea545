/*
 * Writes a bitmap as a PNG file named fileName under the configured image directory on a worker
 * thread. It reports the saved path, or the error, through a private "ACTION_SAVE_IMAGE"
 * broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageRunnable implements Runnable {
    final PictureViewFragment fragment;
    final String fileName;
    final Bitmap bitmap;

    SaveImageRunnable(PictureViewFragment fragment, String fileName, Bitmap bitmap) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_SAVE_IMAGE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            File dir = new File(ServerConfig.imageDirectory);
            if (!dir.exists()) {
                // The directory is created on first use. A false return is not checked, so a
                // failure shows up only when the stream is opened.
                dir.mkdirs();
            }
            File file = new File(ServerConfig.imageDirectory, fileName + ".png");
            if (file.exists()) {
                // An existing file of the same name is deleted first, so a new save replaces it.
                file.delete();
            }
            String imagePath = file.getAbsolutePath();
            CrashLogger.log("rainy", "savePath=" + imagePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect. A false return is
                // turned into an IOException so that it takes the failure path.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    throw new IOException("Bitmap compression failed");
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            CrashLogger.log("rainy", "图片已经保存");
            intent.putExtra("RESULT_CODE", 0);
            // "path" is set only on success. On failure the receiver gets "MSG" instead.
            intent.putExtra("path", imagePath);
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // If this thread has been interrupted, the result is dropped and nothing is broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}

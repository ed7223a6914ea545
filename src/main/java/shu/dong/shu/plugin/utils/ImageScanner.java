/*
 * Asks the system media scanner to index one file. scanImage stores the path and MIME type in
 * fields and then connects, and the connection callback scans whatever those fields hold at that
 * moment. onScanCompleted closes the connection once the file is done.
 */
package shu.dong.shu.plugin.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * A tool to scan the images in the system gallery for validating them newly added.
 *
 */

public class ImageScanner {
    
    String path;
    String mimeType;
    
    public ImageScanner(Context context) {
        
        scannerConnection = new MediaScannerConnection(context, scannerClient);
    }
    
    public void scanImage(String path, String mimeType) {

        this.path = path;
        this.mimeType = mimeType;
        
        scannerConnection.connect();
    }
    
    MediaScannerConnection scannerConnection;

    private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {

            // If no path was stored, no scan starts, so onScanCompleted never runs and the
            // connection stays open.
            if (null != path) {

                scannerConnection.scanFile(path, mimeType);
            }
        }

        @Override
        public void onScanCompleted(String file, Uri uri) {

            scannerConnection.disconnect();
        }
    };
}

/*
 * Passes the WebView's load progress to the activity's progress view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Moves the page's progress bar with the loading progress. */
class InfoDetailChromeClient extends WebChromeClient {
    final InfoDetailActivity activity;

    InfoDetailChromeClient(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The value arrives in the 0 to 100 range and is passed on unscaled.
        activity.progressView.setProgress(newProgress);
    }
}

/*
 * Keeps link navigation inside the article's WebView.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens links of the article in the same WebView. */
class InfoDetailWebViewClient extends WebViewClient {
    final InfoDetailActivity activity;

    InfoDetailWebViewClient(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled here, so the system does not open another app
        // for it.
        return true;
    }
}

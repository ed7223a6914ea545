/*
 * WebChromeClient that mirrors page-load progress onto the owning ProgressWebView's progress bar,
 * and hides the bar once loading reaches 100.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient
{
    final ProgressWebView webView;

    ProgressChromeClient(ProgressWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        if (newProgress == 100)
        {
            webView.progressBar.setVisibility(View.INVISIBLE);
        }
        else
        {
            // A new load after completion shows the bar again, whether it was INVISIBLE or GONE.
            if (webView.progressBar.getVisibility() == View.INVISIBLE || webView.progressBar.getVisibility() == View.GONE)
            {
                webView.progressBar.setVisibility(View.VISIBLE);
            }
            webView.progressBar.setProgress(newProgress);
        }
        // The superclass still receives every progress value.
        super.onProgressChanged(view, newProgress);
    }
}

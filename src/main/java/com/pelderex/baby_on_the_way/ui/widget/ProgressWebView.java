/*
 * WebView carrying a horizontal ProgressBar child, 10 px tall and as wide as the view, and using a
 * ProgressChromeClient built from this view. Every constructor runs initProgressBar, so
 * progressBar is set before the view is used.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

@SuppressWarnings("unused")
public class ProgressWebView extends WebView {
    ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet set) {
        super(context, set);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initProgressBar(context);
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient(this));
    }
}

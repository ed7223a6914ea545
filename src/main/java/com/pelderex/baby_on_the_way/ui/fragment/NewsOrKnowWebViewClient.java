package com.pelderex.baby_on_the_way.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the article page inside the detail WebView.
 */
class NewsOrKnowWebViewClient extends WebViewClient {

	final NewsOrKnowDetailFragment fragment;

	NewsOrKnowWebViewClient(NewsOrKnowDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

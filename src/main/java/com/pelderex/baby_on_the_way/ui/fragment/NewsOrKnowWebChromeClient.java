/*
 * Mirrors the web view's loading progress in the fragment's progress view, raising any value under
 * 20 to 20. For example, 5 shows 20 and 60 shows 60.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsOrKnowWebChromeClient extends WebChromeClient {

	final NewsOrKnowDetailFragment fragment;
	
	NewsOrKnowWebChromeClient(NewsOrKnowDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Show at least some progress while the page starts loading
		if (newProgress < 20)
			this.fragment.progressView.setProgress(20);
		else
			this.fragment.progressView.setProgress(newProgress);
	}

}

/*
 * Lets a page script ask the web activity to go back; backListener is called off the UI thread, so
 * it posts a BackNavigationTask to the WebView.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.webkit.JavascriptInterface;

final class BackJsInterface {

	final HospitalCenterWebActivity activity;
	
	BackJsInterface(HospitalCenterWebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void backListener() {
		activity.webView.post(new BackNavigationTask(this));
	}
}

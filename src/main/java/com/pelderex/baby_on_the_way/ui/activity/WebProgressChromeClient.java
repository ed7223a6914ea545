/*
 * Chrome client for the hospital center WebView; both overrides only call super, so progress and
 * title events get the default WebChromeClient handling.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {

	final HospitalCenterWebActivity activity;
	
	WebProgressChromeClient(HospitalCenterWebActivity activity) {
		this.activity = activity;
	}
	
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress); 
	}
	
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}

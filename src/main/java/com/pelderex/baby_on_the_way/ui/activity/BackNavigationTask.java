/*
 * Runs on the WebView's thread after a script's back request: it steps back through the page
 * history when there is any, otherwise it closes the web activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class BackNavigationTask implements Runnable {

	final BackJsInterface target;
	
	BackNavigationTask(BackJsInterface target) {
		this.target = target;	
	}

	@Override
	public void run() {
		CrashLogger.log("lenita1", "NewsCenterWebFragment-->backListener(),webView.canGoBack() = " 
				+ target.activity.webView.canGoBack());
		// canGoBack is checked again rather than reusing the logged value; with no earlier page,
		// finishing the activity is the only way back.
		if(target.activity.webView.canGoBack()) {
			CrashLogger.log("lenita1", "NewsCenterWebFragment-->webView.canGoBack()");
			target.activity.webView.goBack();
		} else {
			CrashLogger.log("lenita1", "NewsCenterWebFragment-->finish()");
			target.activity.finish();
		}
	}
}

/*
 * Intercepts every navigation in the hospital center WebView: openPdf calls start a PDF download,
 * mailto links open a mail app, tel links are dropped, and any other URL is loaded in the same
 * view. Because the method always returns true, the WebView never handles a URL by itself.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

class UrlOverrideWebViewClient extends WebViewClient {

	final HospitalCenterWebActivity activity;
	
	UrlOverrideWebViewClient(HospitalCenterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("call://openPdf")) {	
			String pdfUrl=null;
			String[] array=url.split(",");
			// Exactly one comma is required: the part after it is the PDF address, and a URL
			// containing a second comma does nothing.
			if(array.length==2){
				pdfUrl=array[1];
				activity.downloadPdf(pdfUrl);
			}						
		}
		else if(url.toLowerCase().startsWith("mailto")){	
			
			String[] array=url.split(":");												
			// Only a single colon passes, as in mailto:name; if starting the mail Intent throws, a
			// toast is shown instead.
			if(array.length==2){
				try {		
					Uri uri = Uri.parse(url);
					Intent mailTo = new Intent(Intent.ACTION_SENDTO, uri);
					activity.startActivity(mailTo);
															
				} catch (Exception e) {
					CommonUtils.showToast(activity, R.string.news_not_email_client);
				}				
			}				
		}
		else if(url.startsWith("tel:")){
			// tel: links are ignored
		}
		else {			
			view.loadUrl(url);
		}
		
		return true;
	}
}

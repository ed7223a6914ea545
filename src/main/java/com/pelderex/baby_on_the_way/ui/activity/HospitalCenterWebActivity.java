/*
 * Shows the web page named by the "hospitalUrl" extra in a WebView and can download a PDF and open
 * it in PdfViewerActivity. Pages under ServerConfig.baseUrl get a JavaScript bridge named
 * "hosplistener"; other pages get a wide viewport and a zoomed-out start. downloadPdf starts a
 * background task and a progress dialog. Progress and the final result arrive as broadcasts in
 * onReceive, which updates the dialog and then opens the file or shows a toast. Back steps through
 * the WebView history before leaving the screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.io.File;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class HospitalCenterWebActivity extends BaseActivity {
	public static final String TAG = HospitalCenterWebActivity.class.getSimpleName();
	
	WebView webView;

	private WebChromeClient chromeClient = new WebProgressChromeClient(this);
	private WebViewClient webViewClient = new UrlOverrideWebViewClient(this);
	private String hospitalUrl;

	private final String downloadTask = "TASK_DOWNLOAD";
	private final String downloadPdfAction = "ACTION_DOWNLOAD_PDF";
	private DialogInterface.OnCancelListener cancelListener = new DownloadCancelListener(this);
	
	/**
	 * Last percentage shown in the progress dialog, used to skip updates that change it by less
	 * than 2.
	 */
	private long downloadProgress2 = 0;
	private boolean showProgress = true;
	
	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_center_web);
		Intent intent = getIntent();
		hospitalUrl = intent.getStringExtra("hospitalUrl");
		CrashLogger.log("devtrace1", " hospitalUrl = " + hospitalUrl);
		registerNetworkReceiver();
	}
	
	/**
	 * Sets up the whole WebView. hospitalUrl must be non-null, because toLowerCase is called on
	 * it.
	 */
	private void registerNetworkReceiver() {
		webView = (WebView) findViewById(R.id.news_center_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// Only the URL is lowercased, so the match depends on baseUrl itself being lowercase.
		boolean isServerPage = hospitalUrl.toLowerCase().startsWith(ServerConfig.baseUrl);
		if (!isServerPage) {
			// Other sites load with a wide viewport at 25% initial scale, so a full desktop-width
			// page starts zoomed out.
			webView.getSettings().setUseWideViewPort(true);
			webView.setInitialScale(25);
		}
		webView.loadUrl(hospitalUrl);
		if (isServerPage) {
			webView.addJavascriptInterface(new BackJsInterface(this),"hosplistener");
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back first steps through the WebView history and falls through to the activity only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
            webView.goBack();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  
	
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);

		if ("action_publish_download_progress".equals(intent.getAction())) {
			long progress = intent.getLongExtra("key_progress", 0);
			long maxProgress = intent.getLongExtra("key_max_progress", 1);
			// Turns the byte counts into a percentage; a missing max defaults to 1. Example: 512
			// of 2048 gives 25. If 25 was last shown, 26 is skipped and 27 updates the dialog.
			progress = (progress * 100) / maxProgress;
			if (Math.abs(progress - downloadProgress2) >= 2) {
				downloadProgress2 = progress;
				showProgressDialog(getString(R.string.news_download_pdf, progress) + "%", cancelListener);
			}
		} else if (downloadPdfAction.equals(intent.getAction())) {
			// The dialog is dismissed for every result, before the code is checked.
			dismissProgressDialog();

			int resultCode = intent.getIntExtra("RESULT_CODE", 1);
			switch (resultCode) {
			case 0:
				String pdfPath = intent.getStringExtra("path");
				Intent pdfIntent = new Intent(this, PdfViewerActivity.class);
				pdfIntent.setData(Uri.fromFile(new File(pdfPath)));
				startActivity(pdfIntent);
				break;
			default:
				String errorMessage = getString(R.string.news_download_pdf_failed, intent.getStringExtra("MSG"));
				CommonUtils.showToast(this, errorMessage);
				break;
			}
		}
	}
	
	/**
	 * When offline, the failure is sent as a broadcast to this activity, so onReceive handles it;
	 * RESULT_CODE -1 falls to the default branch and shows the no-network toast.
	 */
	public void downloadPdf(String url) {
		// 判断是否有网络连接
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Intent intent = new Intent(downloadPdfAction);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG", getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {// 联网接口
			runOnOtherThread(downloadTask, new PdfDownloadTask(this, url));
			String downloadMessage = getString(R.string.news_download_pdf, 0) + "%";
			showProgressDialog(downloadMessage, cancelListener);
		}
	}

}

/*
 * Downloads a PDF for HospitalCenterWebActivity on a worker thread and broadcasts
 * ACTION_DOWNLOAD_PDF, with RESULT_CODE 0 and the local path, or with 1 and MSG on failure. Files
 * are cached in the app's external "pdf" directory, named by the MD5 of the URL, so a second
 * request for the same URL reuses the saved file.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import java.io.File;
import java.io.IOException;

import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.utils.Logger;
import shu.dong.shu.plugin.utils.StringUtils;

class PdfDownloadTask implements Runnable {

	final HospitalCenterWebActivity activity;
	final String url;
	
	PdfDownloadTask(HospitalCenterWebActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}	
	
	@Override
	public void run() {
		Intent intent = new Intent("ACTION_DOWNLOAD_PDF");									
		intent.setComponent(activity.getBroadcastComponent());																
		try {						
			String fileName = StringUtils.encryptByMD5(url);
			File dir = activity.getExternalFilesDir("pdf");
						
			// mkdirs returns false when the directory already exists, so isDirectory decides
			// whether that is a real failure.
			if(!dir.mkdirs() && !dir.isDirectory()) {			
				throw new IOException("Can't save file to SDCard!");
			}
						
			File file = new File(dir, fileName);
			// The download runs only when no regular file exists yet; the timeout passed is 30000.
			if(!file.exists() || !file.isFile()) {
				HttpLoader loader = new HttpLoader(activity);
				loader.downloadThrowException(url, file, 30 * 1000);			
			}
			
			intent.putExtra("RESULT_CODE", 0);
			intent.putExtra("path", file.getPath());
		} catch (Exception e) {
			Logger.println(HospitalCenterWebActivity.TAG, "downloadPDF", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}	
		
		if(!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
		}			
	}
}

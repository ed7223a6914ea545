/*
 * Sends user feedback to the server. uploadImages shrinks local image files into temporary files,
 * posts them in one multipart request and returns the names the server assigned. saveSuggest posts
 * the feedback text, author, email and a list of URL strings as JSON and returns the server's
 * "data" string. Both methods throw IOException when no network is available and throw
 * ApiException, carrying the server's msg, when the reply code is not 0.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.ui.HttpLoader.UploadParams;
import shu.dong.shu.plugin.ui.IBroadcast;

public class SayToUsDao {
	private static final String TAG = SayToUsDao.class.getSimpleName();
	private Context context;

	public SayToUsDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Each element of urlList is cast to String. A JSONException while building the parameters is
	 * only printed, so the request is still sent with whatever fields were added before the
	 * failure.
	 */
	public String saveSuggest(String content, String createdBy, String email, ArrayList urlList) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(this.context)) {
			throw new IOException("Network unavailable!");
		}

		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveSuggest";

		JSONObject params = new JSONObject();
		try {
			params.put("content", content);
			params.put("createdby", createdBy);
			params.put("email", email);

			JSONArray arrayUrl = new JSONArray();
			for (String object : (ArrayList<String>)urlList) {
				arrayUrl.put(object);
			}
			params.put("urllist", arrayUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject result = HttpRequests.postJson(url, params);

		int code = result.getInt("code");
		if (code != 0) {
			throw new ApiException(code, result.getString("msg"));
		} else {
			return result.getString("data");
		}
	}

	/**
	 * Returns an empty list without any network request when none of the paths decode as images.
	 */
	public ArrayList uploadImages(IBroadcast iBroadcast, Intent intent, ArrayList localPathList) throws ApiException, IOException, JSONException {
		ArrayList fileNameList = new ArrayList();

		ArrayList temps = new ArrayList();
		try {
			ArrayList params = new ArrayList();
			for (String localUrl : (ArrayList<String>)localPathList) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills in size and MIME type without loading pixels; both
				// sizes stay -1 when the file cannot be decoded.
				options.inJustDecodeBounds = true;

				// Skip files that cannot be decoded as images.
				BitmapFactory.decodeFile(localUrl, options);
				if (options.outWidth == -1 && options.outHeight == -1)
					continue;

				// The temp file is recorded before decoding, so the finally block removes it even
				// when decodeBitmap returns null and the file is skipped.
				File file = File.createTempFile(UUID.randomUUID().toString(), null);
				temps.add(file);
				// The image is decoded again through BitmapUtils with limits 400 and 800, saved
				// into the temp file, and then its memory is released.
				Bitmap bitmap = BitmapUtils.decodeBitmap(localUrl, 400, 800);
				if (bitmap == null)
					continue;
				BitmapUtils.saveBitmap(bitmap, file);
				bitmap.recycle();
				// PNG files are sent as image.png; every other type is sent as image.jpg with type
				// image/jpeg.
				if ("image/png".equalsIgnoreCase(options.outMimeType)) {
					params.add(new UploadParams("file", new FileBody(file, "image.png", "image/png", "utf-8")));
				} else {
					params.add(new UploadParams("file", new FileBody(file, "image.jpg", "image/jpeg", "utf-8")));
				}
			}
			if (params.size() > 0) {
				// The "zip" field is added only when at least one file is being sent.
				params.add(new UploadParams("zip", new StringBody("1")));

				HttpLoader http = new HttpLoader(null);

				String strResult = http.upload(ServerConfig.baseUrl + "Handle/MultiUpload.ashx", params, 30000);
				JSONObject result = new JSONObject(strResult);
				int code = result.getInt("code");
				if (code != 0) {
					throw new ApiException(code, result.getString("msg"));
				} else {
					// Collects each entry's newname in the order the server returns them.
					JSONArray data = result.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject img = data.getJSONObject(i);
						String newName = img.getString("newname");
						fileNameList.add(newName);
					}
				}
			}
		} finally {
			// Runs on both success and failure. Any temp file that cannot be deleted now is
			// scheduled for deletion when the VM exits.
			for (File file : (ArrayList<File>)temps) {
				if (file != null && !file.delete()) {
					file.deleteOnExit();
				}
			}
		}

		return fileNameList;
	}
}

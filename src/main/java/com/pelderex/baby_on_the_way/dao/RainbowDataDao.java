/*
 * Reads and saves a user's rainbow profile on the Babyway service and uploads an image to it.
 * fetchRainbowData posts the user id and maps the reply's "data" with parseRainbowData.
 * uploadImage writes the bitmap to a temporary file, sends it as a multipart upload through
 * HttpLoader, and returns the reply's "data" string. saveRainbowInfo posts the id, icon path and
 * summary, and reports failure only by throwing.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.RainbowDataDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.ui.HttpLoader.UploadParams;
import shu.dong.shu.plugin.ui.IBroadcast;

public class RainbowDataDao {

	private Context context;
	
	public RainbowDataDao(Context context) {
		this.context = context;
	}
	
	/**获取彩虹数据**/
	public RainbowDataDto fetchRainbowData(String userId) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetRainbowInfo";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", userId);
		JSONObject o =  HttpRequests.postJson(url, jsonObject);
		int code = 1;
		if (o != null) code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		// Only a zero code reaches this point, and the profile object is expected under "data".
		JSONObject jsonObj = o.getJSONObject("data");
		CrashLogger.log("devlog", "success get rainbow data!!!" + jsonObj.toString());
		
		return parseRainbowData(jsonObj);
	}
	
	/**解析彩虹数据**/
	public RainbowDataDto parseRainbowData(JSONObject obj) {
		// Every field is read with getStringOrNull, so a partial profile still parses.
		RainbowDataDto rainbowDataDto = new RainbowDataDto();
		rainbowDataDto.setId(CommonUtils.getStringOrNull(obj, "id"));
		rainbowDataDto.setLoginname(CommonUtils.getStringOrNull(obj, "loginname"));
		rainbowDataDto.setName(CommonUtils.getStringOrNull(obj, "name"));
		rainbowDataDto.setNickname(CommonUtils.getStringOrNull(obj, "nickname"));
		rainbowDataDto.setIconpath(CommonUtils.getStringOrNull(obj, "iconpath"));
		rainbowDataDto.setPosition(CommonUtils.getStringOrNull(obj, "position"));
		rainbowDataDto.setHospitalid(CommonUtils.getStringOrNull(obj, "hospitalid"));
		rainbowDataDto.setHospitalname(CommonUtils.getStringOrNull(obj, "hospitalname"));
		rainbowDataDto.setSummary(CommonUtils.getStringOrNull(obj, "summary"));
		return rainbowDataDto;
	}
	
	/**上传图片到服务器**/
	public String uploadImage(IBroadcast broadcastInterface, Intent taskIntent, Bitmap bm) throws ApiException, IOException, JSONException {
		// The random UUID prefix keeps concurrent uploads from sharing a file name; it is created
		// before the try, so a creation failure leaves nothing to delete.
		File tmpFile = File.createTempFile(UUID.randomUUID().toString(), null);
		try {
			BitmapUtils.saveBitmap(bm, tmpFile);
			ArrayList<UploadParams> params = new ArrayList<UploadParams>();
			// ARGB_8888 bitmaps are labelled PNG and every other config JPEG; only the declared
			// file name and MIME type change, and the bytes are whatever BitmapUtils.saveBitmap
			// wrote.
			if (bm.getConfig() == Bitmap.Config.ARGB_8888) {
				params.add(new UploadParams("file", new FileBody(tmpFile, "image.png", "image/png", "utf-8")));
			} else {
				params.add(new UploadParams("file", new FileBody(tmpFile, "image.jpg", "image/jpeg", "utf-8")));
			}
			params.add(new UploadParams("zip", new StringBody("0")));
			HttpLoader httpLoader = new HttpLoader(broadcastInterface);
			httpLoader.setIntent(taskIntent);
			String result = httpLoader.upload(ServerConfig.baseUrl + "Handle/Upload.ashx", params, 30000);
			// The upload reply arrives as text and is parsed here; it uses the same code/msg/data
			// envelope as the JSON calls.
			JSONObject o = new JSONObject(result);
			int code = o.getInt("code");
			if (code != 0) throw new ApiException(code, o.getString("msg"));
			return o.getString("data");
		} finally {
			// Runs on success and on every exception; if the immediate delete fails, the file is
			// scheduled for removal when the JVM exits.
			if (!tmpFile.delete()) tmpFile.deleteOnExit();
		}
	}
	
	/**保存彩虹信息**/
	public void saveRainbowInfo(String userid, String iconImgUrl, String rainbowInfo) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveRainbowInfo";
		JSONObject jsonObject = new JSONObject();
		// The user id goes under "id", the same key fetchRainbowData sends.
		jsonObject.put("id", userid);
		jsonObject.put("iconpath", iconImgUrl);
		jsonObject.put("summary", rainbowInfo);
		JSONObject o = HttpRequests.postJson(url, jsonObject);
		int code = o.getInt("code");
		// Nothing is returned or cached; success is simply the absence of an exception.
		if (code != 0) throw new ApiException(code, o.getString("msg"));
	}
}

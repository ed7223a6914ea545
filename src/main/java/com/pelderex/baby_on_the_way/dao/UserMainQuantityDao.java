/*
 * Asks the server for the counts shown on a user's main page and maps the reply's "data" object to
 * a UserMainQuantityDto through fastjson. Both the request parameters and the raw reply are logged
 * through CrashLogger.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMainQuantityDao {
	private Context context;

	public UserMainQuantityDao(Context context) {
		this.context = context;
	}
	
	/**
	 * Throws IOException when offline. Null or empty stamps are left out of the request; for
	 * example, with only lastReplystamp set, the body holds just userid and lastreplystamp.
	 */
	public UserMainQuantityDto getMainPageQuantity(String userid, String lastTomestamp, String lastReplystamp, String lastTalkStamp) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) {
			throw new IOException("Network unavailable!");
		}
		
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetMainPageQuantity";
		
		JSONObject params = new JSONObject();
		params.put("userid", userid);
		if (!TextUtils.isEmpty(lastTomestamp)) {
			params.put("lasttomestamp", lastTomestamp);
		}
		if (!TextUtils.isEmpty(lastReplystamp)) {
			params.put("lastreplystamp", lastReplystamp);
		}
		if (!TextUtils.isEmpty(lastTalkStamp)) {
			params.put("lasttalkstamp", lastTalkStamp);
		}
		
		CrashLogger.log("dev_user", "UserMainQuantityDto params = " + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		CrashLogger.log("dev_user", "UserMainQuantityDto result = " + result.toString());
		
		int code = 1;
		if (result != null) {
			code = result.getInt("code");
		}
		// A code other than 0 raises an ApiException that carries the server's msg.
		if (code != 0) {
			throw new ApiException(code, result.getString("msg"));
		} else {
			JSONObject data = result.getJSONObject("data");
			CrashLogger.log("dev_user", "success get userMainQuantity data!!!" + data.toString());
			// The data object is turned back into a string so that fastjson can bind it to the
			// DTO.
			return JSON.parseObject(data.toString(), UserMainQuantityDto.class);
		}
	}
}

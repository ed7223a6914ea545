/*
 * Fetches the latest splash-screen description from the server and caches the raw "data" string
 * through CacheDao. getSplashInfo reads that cached string back and parses it into a SplashInfo.
 * getSplashInfo returns null until checkSplash has succeeded at least once.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.bean.SplashInfo;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashDao {
	private static final String TAG = SplashDao.class.getSimpleName();
	private Context context;
	private CacheDao cacheDao;

	public SplashDao(Context context) {
		super();
		this.context = context;
		this.cacheDao = new CacheDao(this.context);
	}

	private void saveSplashInfo(String data) {
		CrashLogger.log(TAG, "enter saveSplashInfo data:" + data);
		// This key must match the one in getSplashInfo; if one changes, cached data can no longer
		// be found.
		String key = UserDao.class.getName() + ".SPLASH";
		this.cacheDao.saveComment(key, data);
	}

	/**
	 * The cache is written only when the reply code is 0, so a network or API failure leaves any
	 * earlier cached value in place.
	 */
	public void checkSplash() throws ApiException, IOException,
	        JSONException {
		CrashLogger.log(TAG, "enter checkSplash");
		if (!HttpRequests.isNetworkAvailable(this.context)) {
			throw new IOException("Network unavailable!");
		}

		String url = ServerConfig.baseUrl
		        + "Service/BabywayService.svc/GetLatestSplashScreen";

		JSONObject result = HttpRequests.getJson(url);

		int code = result.getInt("code");
		CrashLogger.log(TAG, "enter checkSplash code:" + code);
		if (code != 0) {
			throw new ApiException(code, result.getString("msg"));
		} else {
			this.saveSplashInfo(result.getString("data"));
		}
	}

	/**
	 * Returns null when nothing is cached; otherwise fastjson parses the stored JSON into a
	 * SplashInfo.
	 */
	public SplashInfo getSplashInfo() {
		String key = UserDao.class.getName() + ".SPLASH";
		String splash = this.cacheDao.getComment(key);
		if (splash != null) {
			SplashInfo splashInfo = JSON.parseObject(
					splash, SplashInfo.class);
			return splashInfo;
		} else {
			return null;
		}
	}
}

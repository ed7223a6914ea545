/*
 * Posts a JSON command to a service action and returns the parsed reply. The URL is the
 * ServerConfig base URL plus the service path plus the action name. Only a 200 status with a
 * parsable body returns the server's object. An IOException returns a locally built object with
 * code "1" and the exception text, and the other failure paths return null. Each call creates its
 * own client and shuts its connection manager down in finally.
 */
package com.pelderex.baby_on_the_way.http;

import android.util.Log;

import com.pelderex.baby_on_the_way.ServerConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BabywayServiceRequest {
	/**
	 * Not final, so the action is appended to whatever value this holds at call time; for example,
	 * action "Login" gives the base URL followed by "Service/BabywayService.svc/Login".
	 */
	public static String baseUrl = ServerConfig.baseUrl+"Service/BabywayService.svc/";
	public static final String TAG = BabywayServiceRequest.class.getSimpleName()+ "";

	public static JSONObject postJson(String action, JSONObject commandJson) {
		String url = baseUrl + action;
		HttpPost httppost = new HttpPost(url);
		httppost.addHeader("Content-Type", "application/json");
		httppost.addHeader("User-Agent", "android");
		Log.e(TAG, "url:" + url);
		DefaultHttpClient httpclient = null;
		try {
			// commandJson must be non-null; its toString output becomes the body, encoded as
			// UTF-8.
			StringEntity se = new StringEntity(commandJson.toString(), "UTF-8");
			se.setContentType("text/json");
			se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			httppost.setEntity(se);
			HttpParams httpParameters = new BasicHttpParams();
			// The connect timeout is 6 s and the read timeout 30 s; a timeout arrives as an
			// IOException and so produces the code "1" object.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			httpclient = new DefaultHttpClient(
					httpParameters);
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				Log.e(TAG, "request Success");
				String rspData = EntityUtils.toString(response.getEntity());
				// A 200 body that is not valid JSON throws JSONException, which is caught below
				// and leads to the null return.
				JSONObject json = new JSONObject(rspData);
				return json;
			} else {
				Log.e(TAG,
						"error code:" + response.getStatusLine().getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "io exception:" + e);

			JSONObject errjson = new JSONObject();
			try {
				errjson.put("code", "1");
				errjson.put("message", e.toString());
				return errjson;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// This also runs after the returns inside the try, so each call's connections are
				// released.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

}

/*
 * Static HTTP helpers: a connectivity check, plus a GET and a POST that return the response body
 * parsed as a JSONObject. Each request builds its own client with a 30 s connect timeout and a 50
 * s read timeout. It logs the exchange through CrashLogger and shuts the client down in finally.
 * Failures propagate to the caller: a non-200 status becomes an IOException, and an unparsable
 * body becomes a JSONException.
 */
package com.pelderex.baby_on_the_way.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequests {
    private static final String TAG = HttpRequests.class.getSimpleName();

    /**
     * Returns true on the first network that reports connected; a null array or no connected
     * network gives false.
     */
    public static boolean isNetworkAvailable(Context activity) {
        Context context = activity;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].isConnected()) {
                    return true;
                }
            }

        }
        return false;
    }

    /*=== 以下方法把服务器返回的json格式字符串解析为JSONObject返回，
    状态码不是200时抛出IOException ===*/
    public static JSONObject getJson(String url) throws IOException, JSONException {
        String responseEntityStr = "";
        HttpResponse response = null;

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 50000);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpGet getRequest = new HttpGet(url);
            response = httpClient.execute(getRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // The body is read before the status is checked, so error bodies are logged as well.
            responseEntityStr = EntityUtils.toString(response.getEntity());
            CrashLogger.log(TAG, "=========get url = " + url);
            CrashLogger.log(TAG, "=========responseEntityStr = " + responseEntityStr);

            if (statusCode == 200) {
                return new JSONObject(responseEntityStr);
            } else {
                // For a non-200 status the body is discarded; only the code goes into the
                // exception message.
                throw new IOException("Http Status Code Error: " + statusCode);
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 发送前把params的toString字符串中转义的"\/"还原为"/"
     */
    public static JSONObject postJson(String url, JSONObject params) throws IOException, JSONException {
        String responseEntityStr = "";
        HttpResponse response = null;

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 50000);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpPost postRequest = new HttpPost(url);
            postRequest.addHeader("Content-Type", "application/json");
            postRequest.addHeader("User-Agent", "android");
            StringEntity stringEntity = new StringEntity(params.toString().replaceAll("\\\\/", "/"), "UTF-8");
            postRequest.setEntity(stringEntity);
            response = httpClient.execute(postRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // StringEntity is repeatable, so the body can be read back after execute just to log
            // it.
            String postEntityStr = EntityUtils.toString(postRequest.getEntity());
            CrashLogger.log(TAG, "=========postEntityStr url= " + url + " params = " + postEntityStr);
            responseEntityStr = EntityUtils.toString(response.getEntity());
            CrashLogger.log(TAG, "=========responseEntityStr = " + responseEntityStr);

            if (statusCode == 200) {
                return new JSONObject(responseEntityStr);
            } else {
                throw new IOException("Http Status Code Error: " + statusCode);
            }
        } finally {
            // Runs even when an exception propagates, so no client outlives the call.
            httpClient.getConnectionManager().shutdown();
        }
    }
}

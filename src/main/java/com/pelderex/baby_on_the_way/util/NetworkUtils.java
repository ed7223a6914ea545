/*
 * Answers connectivity questions two ways: one is left to HttpRequests, the other checks the
 * active network.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelderex.baby_on_the_way.http.HttpRequests;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * 有可用的网络（任一网络可用）
     */
    public static boolean isNetworkAvailable(Context context) {
        return HttpRequests.isNetworkAvailable(context);
    }

    /**
     * 当前网络已连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission; this is null when no network is active, which
        // gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

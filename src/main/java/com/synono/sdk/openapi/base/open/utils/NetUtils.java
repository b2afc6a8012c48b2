/*
 * Answers connectivity questions from the active network as reported by ConnectivityManager. Every
 * check starts from activeNetwork, which yields null when the service or an active network is
 * absent, and each method treats null as false.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both end as null.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否是WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike isWifiConnected this checks only the type, so it can be true for a WiFi network
        // that is still connecting.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * WiFi是否已连接
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * 移动数据是否已连接
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network is seen: with WiFi active and mobile data also up, this returns
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }
}

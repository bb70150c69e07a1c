/*
 * Reports whether a connected network exists and, if one does, its ConnectivityManager type. Both
 * checks read the active NetworkInfo from the connectivity system service.
 */
package com.dorsarex.baseui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description: 网络状态工具类
 */
public class NetworkUtils {

    /**
     * 当前没有可用网络时getNetworkType的返回值
     */
    public static final int NETWORK_NONE = -1;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network, so callers get
        // null rather than an exception.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 判断是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 获取当前网络类型，与ConnectivityManager.TYPE_WIFI、TYPE_MOBILE等比较；无网络时返回NETWORK_NONE
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is not yet connected also counts as none, so the result agrees
        // with isNetworkAvailable.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }
}

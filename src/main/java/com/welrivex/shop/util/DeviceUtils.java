/*
 * Static helpers that read device and app facts from the platform: the ANDROID_ID setting, the
 * build's maker and model, the first non-loopback IPv4 address, the package version, whether a
 * named process runs, and the API level for several feature checks. getVersionCode, getVersionName
 * and getAppVersion all go through one package lookup that yields null on failure, and each caller
 * turns that null into 0 or an empty string. getErrorMessage maps a failed request's throwable to
 * user-facing text.
 */
package com.welrivex.shop.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.https.HttpResultCode;

import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import retrofit2.HttpException;

/**
 * 设备与应用信息工具类
 */
public class DeviceUtils {

    /**
     * 设备标识：系统的 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备信息：厂商与型号
     */
    public static String getDeviceInfo(Context context) {
        // Built from Build constants alone: the manufacturer, one space, then the model.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 本机的 IPv4 地址（第一个非回环地址），没有时返回 null
     */
    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The null check covers an absent interface enumeration; each interface is then
            // scanned address by address.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first IPv4 address that is not loopback wins, in enumeration order; IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when nothing matched or the enumeration threw SocketException.
        return null;
    }

    /**
     * 应用版本号 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用版本名 versionName，取不到时为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package without a versionName also gives the empty string rather than null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用版本：即版本名，引导页按它判断是否已经看过本版本的引导
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package fields, which hold both version values.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 应用进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null, which counts as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Exact name match, so a secondary process such as "pkg:remote" is not counted for
                // "pkg".
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否小米设备
     */
    public static boolean isXiaomiDevice() {
        // Comparing from the literal side makes a null manufacturer give false, and case is
        // ignored.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 请求出错时给用户看的文字：HTTP 错误码对应的说明，没有网络时的提示，否则为 defaultMsg
     */
    public static String getErrorMessage(Context context, Throwable throwable, String defaultMsg) {
        if (throwable instanceof HttpException) {
            // An empty text from HttpResultCode falls through to defaultMsg.
            String errorStr = HttpResultCode.getErrorStr(context, (HttpException) throwable);
            if (!StringUtils.isEmpty(errorStr)) {
                return errorStr;
            }
        } else if (throwable instanceof ConnectException) {
            // A ConnectException while the network is reported available, and any other throwable
            // type, ends at defaultMsg.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return context.getString(R.string.error_no_network);
            }
        }
        return defaultMsg;
    }

    /**
     * 5.0 及以上
     */
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 4.1 及以上
     */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * View.setBackground(Drawable) 可用（4.1 起）
     */
    public static boolean supportsSetBackground() {
        // Same check as isJellyBeanOrLater.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 状态栏可以透明（4.4 起），内容画到状态栏下面
     */
    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * This alias, isTransparentStatusBar and needStatusBarPadding all answer the same KITKAT check
     * as supportsTranslucentStatus.
     */
    public static boolean supportsTranslucentStatusBar() {
        return supportsTranslucentStatus();
    }

    public static boolean isTransparentStatusBar() {
        return supportsTranslucentStatus();
    }

    /**
     * 状态栏透明时标题栏要留出状态栏的高度
     */
    public static boolean needStatusBarPadding() {
        return supportsTranslucentStatus();
    }

    /**
     * 选联系人时是否用旧的电话号码选择器（ContactsContract 之前的系统，2.0 以前）
     */
    public static boolean shouldPickPhone() {
        // True only below ECLAIR; every later level gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}

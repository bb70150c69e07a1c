/*
 * Finds the default home app, looks in it for a content provider whose read permission ends in
 * READ_SETTINGS, and queries that provider's favorites table by title. Both public methods start
 * from getLauncherAuthority, so a home app without such a provider makes support false and every
 * lookup false.
 */
package com.welrivex.shop.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * 桌面快捷方式工具类：查询默认桌面（launcher）的快捷方式表
 * <p>
 * The shortcuts themselves are added and removed by broadcasts built in IntentUtil.
 */
public class ShortcutUtils {

    /**
     * 默认桌面是否提供可查询的快捷方式表
     */
    public static boolean isShortcutSupported(Context context) {
        return getLauncherAuthority(context) != null;
    }

    /**
     * 默认桌面上是否已有这个名字的快捷方式；桌面不让查询时为 false
     */
    public static boolean hasShortcut(Context context, String name) {
        String authority = getLauncherAuthority(context);
        if (authority == null) {
            return false;
        }
        // The path and query string are fixed; only the authority comes from the home app.
        Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"title"},
                    "title=?", new String[]{name}, null);
            // Any row with the title counts, so duplicates also give true; a null cursor gives
            // false.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            // The launcher's table needs its READ_SETTINGS permission; without it nothing is known.
            e.printStackTrace();
            return false;
        } finally {
            // Closed in finally so the cursor is released after success and after exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 默认桌面应用里读取权限为 *.permission.READ_SETTINGS 的 ContentProvider 的 authority
     */
    private static String getLauncherAuthority(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category.
        ResolveInfo resolveInfo = packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName,
                    PackageManager.GET_PROVIDERS);
            if (packageInfo.providers != null) {
                for (ProviderInfo provider : packageInfo.providers) {
                    // The first provider whose read permission ends with the suffix wins, e.g.
                    // "x.permission.READ_SETTINGS"; providers without a read permission are
                    // skipped.
                    if (provider.readPermission != null
                            && provider.readPermission.endsWith(".permission.READ_SETTINGS")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when no home activity resolved, the package lookup failed, or no provider matched.
        return null;
    }
}

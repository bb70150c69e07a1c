/*
 * Lets an activity's content draw under the status bar and paints the bar with a black overlay at
 * a chosen alpha. It can also pad one view down by the status bar height. The two shorter
 * overloads only choose alpha 0 or the default 112 and forward to the three-argument
 * setTranslucent. Below API 21 that method returns without changing anything.
 */
package com.dorsarex.baseui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Description: 状态栏工具类，让内容延伸到状态栏下方并设置状态栏的透明度
 */
public class StatusBarUtils {

    /**
     * setTranslucent未指定透明度时使用的默认值（0-255）
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * 全透明状态栏
     *
     * @param offsetView 需要向下偏移状态栏高度的View，可为null
     */
    public static void setTransparent(Activity activity, View offsetView) {
        setTranslucent(activity, 0, offsetView);
    }

    /**
     * 半透明状态栏，使用默认透明度
     */
    public static void setTranslucent(Activity activity, View offsetView) {
        setTranslucent(activity, DEFAULT_STATUS_BAR_ALPHA, offsetView);
    }

    /**
     * 半透明状态栏
     *
     * @param statusBarAlpha 状态栏黑色遮罩的透明度，0为全透明，255为不透明
     * @param offsetView     需要向下偏移状态栏高度的View，可为null
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha, View offsetView) {
        // Window.setStatusBarColor exists from API 21; older devices keep their status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag and turning on system bar backgrounds is what lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // The layout flags are ORed into the current visibility so flags already set are kept;
        // content is then laid out behind the status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Only the alpha varies, so alpha 0 gives a fully transparent bar and 112 gives black at
        // about 44% opacity.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (offsetView != null) {
            // Each call adds the status bar height to the view's top padding again.
            offsetView.setPadding(offsetView.getPaddingLeft(), offsetView.getPaddingTop() + getStatusBarHeight(activity),
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }

    /**
     * 获得状态栏的高度，获取不到时返回0
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework dimension by name; a missing id comes back as 0, which gives a
        // height of 0 and so no extra padding.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

/*
 * Converts dp values to pixels and reads the current display size, and derives the height of a
 * 16:9 area that spans the full screen width; every method is a stateless static call.
 */
package com.dorsarex.baseui.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Description: 尺寸与屏幕相关的工具类
 */
public class DensityUtils {

    /**
     * dp转px，按系统屏幕密度四舍五入
     */
    public static int dpToPx(float dp) {
        // Uses the system display density and adds 0.5 before the int cast to round to the nearest
        // pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px），随横竖屏变化
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px），随横竖屏变化
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 占满屏幕宽度的16:9视频区域的高度（px）
     */
    public static int getVideoHeight(Context context) {
        // Multiplies before dividing to keep integer precision: a width of 1080 gives 1080 * 9 /
        // 16 = 607.
        return getScreenWidth(context) * 9 / 16;
    }
}

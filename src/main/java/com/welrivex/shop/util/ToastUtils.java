/*
 * Shows short messages through one static CustomToast built on the first call. Later calls reuse
 * it, changing its text only when the message differs from the last one recorded.
 */
package com.welrivex.shop.util;

import android.content.Context;
import android.widget.Toast;

import com.welrivex.shop.widget.CustomToast;

public class ToastUtils
{
    //计算差值避免多屏同时弹出提示框
    private static long lastShowTime;
    private static String lastText;
    private static long currentTime;

    /**
     * Built with the Context of the first caller and kept for all later calls.
     */
    protected static CustomToast toast;

    public static void showToast(Context context, int id)
    {
        // The resource id is resolved to text first, so both overloads share one display path.
        String body = context.getString(id);
        showToast(context, body);
    }

    public static void showToast(Context context, String text)
    {
        if (toast == null)
        {
            toast = new CustomToast(context);
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        }
        else
        {
            currentTime = System.currentTimeMillis();

            // After the first toast, text must be non-null. The first call never sets
            // lastText, so the next call always takes the different-text branch.
            if (text.equals(lastText))
            {
                // 相同文本
                if (currentTime - lastShowTime > 0)
                    toast.show();
            }
            else
            {
                // 不同文本
                lastText = text;
                toast.setText(text);
                toast.show();
            }
        }
        lastShowTime = currentTime;
    }
}

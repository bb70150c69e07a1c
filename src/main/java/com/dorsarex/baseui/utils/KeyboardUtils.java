/*
 * Static wrappers over the InputMethodManager taken from the given context, used to show or hide
 * the soft keyboard for a field or a window token.
 */
package com.dorsarex.baseui.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Description: 与键盘相关工具类
 */

public class KeyboardUtils {
    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText etKey, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput returns false when the request is not taken, for example when the field is
        // not the one the input method serves. toggleSoftInput then forces the keyboard open as a
        // fallback.
        if (!imm.showSoftInput(etKey, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText etKey, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, which is null while the field is not attached to a
        // window.
        imm.hideSoftInputFromWindow(etKey.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     * @param windowToken 要隐藏键盘的窗口令牌
     */
    public static void hideKeyboard(IBinder windowToken, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}

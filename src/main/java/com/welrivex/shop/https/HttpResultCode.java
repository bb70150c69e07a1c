/*
 * Maps the status of a Retrofit HttpException to a user-facing Chinese message for a few known
 * codes. getErrorStr compares the status against the enum's codes. For 504 it first checks
 * connectivity, so an offline device gets the no-network string resource instead.
 */
package com.welrivex.shop.https;

import android.content.Context;

import retrofit2.HttpException;

import com.dorsarex.baseui.utils.NetworkUtils;
import com.welrivex.shop.R;

public enum HttpResultCode {

    /**
     * 成功
     */
    SUCCESS(200, "成功"),
    /**
     * 请求超时
     */
    REQUEST_TIMEOUT(408, "请求超时"),
    /**
     * 服务器错误
     */
    SERVICE_ERROR(500, "服务器错误"),
    /**
     * 网关失败
     */
    BAD_GATEWAYBAD(504, "网络错误，请检测网络连接");

    /**
     * Settable through the setters. Because each enum constant is one shared object, a change is
     * seen by every later getErrorStr call.
     */
    private int code;
    private String message;

    HttpResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null for any status not listed, including 200, so callers need their own fallback
     * text.
     */
    public static String getErrorStr(Context context, HttpException response) {
        int code = response.code();
        if (code == REQUEST_TIMEOUT.getCode()) {
            return REQUEST_TIMEOUT.getMessage();
        } else if (code == SERVICE_ERROR.getCode()) {
            return SERVICE_ERROR.getMessage();
        } else if (code == BAD_GATEWAYBAD.getCode()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return context.getResources().getString(R.string.error_no_network);
            }
            return BAD_GATEWAYBAD.getMessage();
        }
        return null;
    }
}

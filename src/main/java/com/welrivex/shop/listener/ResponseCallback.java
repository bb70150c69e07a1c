/*
 * Reports a request's ResultCode via onResponse and signals completion via onFinish.
 */
package com.welrivex.shop.listener;

import com.welrivex.shop.https.ResultCode;

/**
 * 请求结果回调
 */

public interface ResponseCallback {

    void onResponse(ResultCode resultCode);

    void onFinish();
}

/*
 * Callback receiving an error code, a message and a cause, plus a finish signal.
 */
package com.welrivex.shop.listener;

/**
 * 错误回调
 */

public interface ErrorCallback {

    void onError(int errorCode, String tip, Throwable e);

    void onFinish();
}

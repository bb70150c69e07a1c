package com.welrivex.shop.bean.push;

/**
 * Envelope of a push message: its type (1 a notification with a NotifyPushBean body, 2 a command
 * with a CmdPushBean body) and the body.
 */
public class BasePushBean<T> {
    private int type;
    private T body;

    public int getType() {
        return type;
    }

    public T getBody() {
        return body;
    }
}

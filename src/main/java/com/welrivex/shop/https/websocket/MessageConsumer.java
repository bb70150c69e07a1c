/*
 * Base subscriber for the streams from WebSocketManager.connect. accept casts each item to
 * WebSocketMessage, and dispatch routes it to one of the three abstract handlers that a subclass
 * implements.
 */
package com.welrivex.shop.https.websocket;

import okhttp3.WebSocket;

import android.support.annotation.NonNull;

import okio.ByteString;

import io.reactivex.functions.Consumer;

/**
 * 处理websocket返回的数据的分发器
 */

public abstract class MessageConsumer implements Consumer {
    /**
     * 处理消息封装
     *
     * @param message 实体类消息
     */
    @Override
    public void accept(Object message) {
        dispatch((WebSocketMessage) message);
    }

    public void dispatch(WebSocketMessage message) {
        // The checks run in the order open, text, binary, so at most one handler fires; a message
        // with none of them is dropped.
        if (message.isOpened()) {
            //开启消息
            onOpen(message.getSocket());
        } else if (message.getText() != null) {
            //文本信息
            onText(message.getText());
        } else if (message.getBinary() != null) {
            //二进制信息
            onBinary(message.getBinary());
        }
    }

    /**
     * 中央处理消息分发的方法
     */
    public abstract void onOpen(@NonNull WebSocket socket);

    public abstract void onBinary(@NonNull ByteString binary);

    public abstract void onText(@NonNull String text);

}

/*
 * Immutable event passed from WebSocketManager to MessageConsumer: an open event, a text frame or
 * a binary frame, each carrying its socket.
 */
package com.welrivex.shop.https.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

/**
 * WebSocket连接消息
 */

public class WebSocketMessage {

    private WebSocket socket;
    private String text;
    private boolean opened;
    private ByteString binary;

    /**
     * Leaves every field null or false; MessageConsumer.dispatch ignores such a message.
     */
    public WebSocketMessage() {
    }

    /**
     * Only this constructor can set opened; connect and onOpen pass true.
     */
    public WebSocketMessage(WebSocket socket, boolean opened) {
        this.socket = socket;
        this.opened = opened;
    }

    public WebSocketMessage(WebSocket socket, String text) {
        this.socket = socket;
        this.text = text;
    }

    public WebSocketMessage(WebSocket socket, ByteString binary) {
        this.socket = socket;
        this.binary = binary;
    }

    public WebSocket getSocket() {
        return socket;
    }

    public String getText() {
        return text;
    }

    public ByteString getBinary() {
        return binary;
    }

    public boolean isOpened() {
        return opened;
    }
}

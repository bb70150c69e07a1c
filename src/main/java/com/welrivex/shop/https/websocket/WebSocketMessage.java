package com.welrivex.shop.https.websocket;

import a.ah;

import b.f;

/**
 * WebSocket连接消息
 */

public class WebSocketMessage {

    /**
     * Each constructor sets only one of opened, text or binary. The empty constructor sets none,
     * so dispatch ignores such a message.
     */
    private ah socket;
    private String text;
    private boolean opened;
    private f binary;

    public WebSocketMessage() {
    }

    public WebSocketMessage(ah socket, boolean opened) {
        this.socket = socket;
        this.opened = opened;
    }

    public WebSocketMessage(ah socket, String text) {
        this.socket = socket;
        this.text = text;
    }

    public WebSocketMessage(ah socket, f binary) {
        this.socket = socket;
        this.binary = binary;
    }

    public ah getSocket() {
        return socket;
    }

    public String getText() {
        return text;
    }

    public f getBinary() {
        return binary;
    }

    public boolean isOpened() {
        return opened;
    }
}

/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

public class TIMUserConfig {

    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMRefreshListener refreshListener;
    TIMFriendshipSettings friendshipSettings;
    /** Keep a user's conversations in the store after logout. */
    protected boolean storageEnabled;
    protected boolean readReceiptEnabled;

    public TIMUserConfig() {
    }

    /** Copies the settings of another configuration (used by the extension configurations). */
    protected TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            this.userStatusListener = other.userStatusListener;
            this.connectionListener = other.connectionListener;
            this.refreshListener = other.refreshListener;
            this.friendshipSettings = other.friendshipSettings;
            this.storageEnabled = other.storageEnabled;
            this.readReceiptEnabled = other.readReceiptEnabled;
        }
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        this.friendshipSettings = settings;
        return this;
    }
}

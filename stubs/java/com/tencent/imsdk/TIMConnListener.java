/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}

/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

import android.content.Context;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        LocalImStore.get().init(context, config);
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        LocalImStore.get().setUserConfig(config);
    }

    public void addMessageListener(TIMMessageListener listener) {
        LocalImStore.get().addMessageListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        LocalImStore.get().removeMessageListener(listener);
    }

    /**
     * Logs identifier in, replacing any user logged in before. The sig is not checked: no key is
     * shared with the server that issues it.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        LocalImStore.get().login(identifier, userSig, cb);
    }

    public void logout(TIMCallBack cb) {
        LocalImStore.get().logout(cb);
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public String getLoginUser() {
        return LocalImStore.get().getLoginUser();
    }

    /** The conversation with peer, or null when nobody is logged in or peer is empty. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return LocalImStore.get().getConversation(type, peer);
    }
}

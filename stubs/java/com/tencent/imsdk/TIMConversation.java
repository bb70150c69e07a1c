/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

/** The logged-in user's conversation with one peer; the messages are kept by the store. */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message in this conversation and in the peer's; on the main thread it is then
     * marked SendSucc and cb is told. The message listeners hear only of messages from others.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        LocalImStore.get().sendMessage(peer, msg, cb);
    }
}

/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalImStore;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class TIMManagerExt {

    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    private TIMManagerExt() {
    }

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** Deletes the logged-in user's conversation with peer and its messages. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return LocalImStore.get().deleteConversation(peer);
    }

    /** The logged-in user's conversations that hold messages, the most recently active first. */
    public List<TIMConversation> getConversationList() {
        return LocalImStore.get().getConversationList();
    }
}

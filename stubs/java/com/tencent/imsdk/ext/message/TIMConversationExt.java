/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalImStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Message history and read marks of a conversation. */
public class TIMConversationExt {

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Marks the messages read up to and including lastRead; null marks them all read. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        LocalImStore.get().setReadMessage(conversation.getPeer(), lastRead, cb);
    }

    /**
     * Reports up to count messages older than lastMsg (the newest ones when lastMsg is null),
     * newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        LocalImStore.get().getMessages(conversation.getPeer(), count, lastMsg, cb);
    }

    public long getUnreadMessageNum() {
        return LocalImStore.get().getUnreadMessageNum(conversation.getPeer());
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return LocalImStore.get().getLastMsgs(conversation.getPeer(), count);
    }
}

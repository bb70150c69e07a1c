/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalImStore;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {

    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** Whether the logged-in user has read the message; the user's own messages count as read. */
    public boolean isRead() {
        return LocalImStore.get().isRead(message);
    }
}

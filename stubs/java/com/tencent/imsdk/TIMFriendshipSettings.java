/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

/** Which profile fields are fetched; the local store always holds every field. */
public class TIMFriendshipSettings {

    private long flags;

    public void setFlags(long flags) {
        this.flags = flags;
    }
}

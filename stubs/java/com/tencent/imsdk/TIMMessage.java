/*
 * Stand-in for the Tencent IM SDK 3.x API (com.tencent.imsdk), which no registry serves in a
 * version that fits the code. Working replacement: the messages live in the in-process store
 * LocalImStore. Written from the app's callers only.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: an ordered list of elements, its sender, time and send status. */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private String sender;
    private boolean self = true;
    private long timestamp;
    boolean read = true;

    public TIMMessage() {
        this.sender = LocalImStore.get().getLoginUser();
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * @return 0 when the element was added, 1 when it was null
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    /** Whether the logged-in user sent this message. */
    public boolean isSelf() {
        return self;
    }

    /** Send time in seconds. */
    public long timestamp() {
        return timestamp;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void markSent(String sender, long timestamp) {
        this.sender = sender;
        this.timestamp = timestamp;
        this.self = true;
        this.read = true;
    }

    /** The copy that lands in the receiver's conversation: same content, not yet read. */
    TIMMessage copyForReceiver() {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.status = TIMMessageStatus.SendSucc;
        copy.self = false;
        copy.read = false;
        return copy;
    }
}

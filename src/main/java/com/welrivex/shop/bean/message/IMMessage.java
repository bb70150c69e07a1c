package com.welrivex.shop.bean.message;

import com.tencent.imsdk.TIMMessage;
import com.welrivex.shop.util.DateUtils;

/**
 * A chat message as the chat screen shows it, wrapping the IM SDK's TIMMessage. Subclasses say
 * what kind of message it is and give its one-line summary.
 */
public abstract class IMMessage {

    protected TIMMessage message;

    /**
     * Whether the time is shown above this message: true when it is the first one or when the
     * message above it (given to setHasTime) was sent at a clearly different time.
     */
    private boolean hasTime;

    public IMMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * Whether the logged-in user sent this message.
     */
    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * The IM identifier of the sender.
     */
    public String getSender() {
        return message.getSender();
    }

    /**
     * The send time in milliseconds (the SDK gives seconds).
     */
    public long getTimestamp() {
        return message.timestamp() * 1000;
    }

    /**
     * previous is the message shown just above this one, or null when there is none.
     */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || !DateUtils.isSameTime(getTimestamp(), previous.timestamp() * 1000);
    }

    /**
     * A one-line text of the message, as the conversation list and notifications show it.
     */
    public abstract String getSummary();
}

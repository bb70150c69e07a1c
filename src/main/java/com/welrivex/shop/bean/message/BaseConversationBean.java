package com.welrivex.shop.bean.message;

/**
 * A row of the message list. type says which row it is and must match the class: 1
 * LogisticsMsgBean, 2 SystemConversation, 3 IMConversationMsg. Rows sort with the top ones first,
 * then the most recent first (by getTime).
 */
public abstract class BaseConversationBean implements Comparable<BaseConversationBean> {

    private boolean top;
    private int type;

    public BaseConversationBean(boolean top, int type) {
        this.top = top;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Time of the newest message of the row, in milliseconds (0 when there is none).
     */
    public abstract long getTime();

    @Override
    public int compareTo(BaseConversationBean other) {
        if (top != other.top) {
            return top ? -1 : 1;
        }
        long time = getTime();
        long otherTime = other.getTime();
        return time > otherTime ? -1 : (time == otherTime ? 0 : 1);
    }
}

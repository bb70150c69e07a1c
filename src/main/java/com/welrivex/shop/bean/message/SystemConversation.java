package com.welrivex.shop.bean.message;

/**
 * The system-messages row of the message list (type 2): its icon, title, newest message and that
 * message's time.
 */
public class SystemConversation extends BaseConversationBean {

    private int imgRes;
    private String title;
    private String newestMessage;
    private long time;

    public SystemConversation() {
        super(false, 2);
    }

    /**
     * The drawable resource of the row's icon.
     */
    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }

    public String getNewestMessage() {
        return newestMessage;
    }

    @Override
    public long getTime() {
        return time;
    }
}

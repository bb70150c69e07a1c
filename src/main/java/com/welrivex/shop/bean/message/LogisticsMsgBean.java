package com.welrivex.shop.bean.message;

/**
 * 物流信息: the logistics-messages row of the message list (type 1): its icon, title, newest
 * message and that message's time. Also one entry of the logistics message screen.
 */
public class LogisticsMsgBean extends BaseConversationBean {

    private int imgRes;
    private String title;
    private String newestMessage;
    private long time;

    public LogisticsMsgBean() {
        super(false, 1);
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

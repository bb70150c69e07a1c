package com.welrivex.shop.bean;

/**
 * A real-time notice pushed over the websocket (AppNotifyService parses it from the text frame).
 * msgType 2 is a failure notice showing the sender's head image; every other type shows the
 * product image and opens the product on click. showTime is how long the notice stays, in ms
 * (0 or less means the view's default).
 */
public class AppNotifyBean {
    private int msgType;
    private String content;
    private String headUrl;
    private long productId;
    private String productUrl;
    private long showTime;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}

package com.welrivex.shop.bean;

/**
 * An advertising banner: the picture to show and the link it jumps to.
 */
public class Banner {
    private String picUrls;
    private String tzUrl;

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getTzUrl() {
        return tzUrl;
    }

    public void setTzUrl(String tzUrl) {
        this.tzUrl = tzUrl;
    }
}

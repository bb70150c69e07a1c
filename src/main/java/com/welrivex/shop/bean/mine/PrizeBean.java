package com.welrivex.shop.bean.mine;

/**
 * A lottery prize: its id, name ("谢谢惠顾" for the no-prize slot) and picture.
 */
public class PrizeBean {
    private long id;
    private String name;
    private String imageUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.welrivex.shop.bean.shoppingcart;

/**
 * A tab of the manufacturer screen (a small-mall group): its id, name and banner picture.
 */
public class ManufacturerTab {
    private long id;
    private String name;
    private String bannerPicUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBannerPicUrl() {
        return bannerPicUrl;
    }
}

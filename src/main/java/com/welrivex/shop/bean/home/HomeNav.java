package com.welrivex.shop.bean.home;

/**
 * A home navigation entry: its label, its icon and the link it opens on Android.
 */
public class HomeNav {
    private String name;
    private String iconUrl;
    private String androidUrl;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}

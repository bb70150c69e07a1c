package com.welrivex.shop.https.request;

/**
 * Asks for the banners of one place: deviceType 1 is the app, position is "loadad" (splash),
 * "home" or "coupon".
 */
public class GetBannerReq {
    private int deviceType;
    private String position;

    public GetBannerReq(int deviceType, String position) {
        this.deviceType = deviceType;
        this.position = position;
    }
}

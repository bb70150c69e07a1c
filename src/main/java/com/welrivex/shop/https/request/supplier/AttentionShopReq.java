package com.welrivex.shop.https.request.supplier;

/**
 * Follows a shop (or stops following it) for a user.
 */
public class AttentionShopReq {
    private long shopId;
    private long userId;

    public AttentionShopReq(long shopId, long userId) {
        this.shopId = shopId;
        this.userId = userId;
    }
}

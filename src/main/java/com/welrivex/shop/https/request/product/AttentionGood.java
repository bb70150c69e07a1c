package com.welrivex.shop.https.request.product;

import java.util.List;

/**
 * Follows (or stops following) goods for a user.
 */
public class AttentionGood {
    private long userId;
    private List<Long> goodsIds;

    public AttentionGood(long userId, List<Long> goodsIds) {
        this.userId = userId;
        this.goodsIds = goodsIds;
    }
}

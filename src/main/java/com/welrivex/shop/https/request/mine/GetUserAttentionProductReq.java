package com.welrivex.shop.https.request.mine;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the goods the user follows.
 */
public class GetUserAttentionProductReq extends BasePageReq {
    private long userId;

    public GetUserAttentionProductReq(int pageNum, int pageSize, long userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}

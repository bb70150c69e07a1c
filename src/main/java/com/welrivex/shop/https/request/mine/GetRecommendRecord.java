package com.welrivex.shop.https.request.mine;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the users the user has invited.
 */
public class GetRecommendRecord extends BasePageReq {
    private long userId;

    public GetRecommendRecord(int pageNum, int pageSize, long userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}

package com.welrivex.shop.https.request;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the records of one user (the shops the user follows).
 */
public class GetOnUserIdReq extends BasePageReq {
    private long userId;

    public GetOnUserIdReq(int pageNum, int pageSize, long userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}

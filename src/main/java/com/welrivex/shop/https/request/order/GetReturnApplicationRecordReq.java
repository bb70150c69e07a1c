package com.welrivex.shop.https.request.order;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the user's return and refund applications.
 */
public class GetReturnApplicationRecordReq extends BasePageReq {
    private long userId;

    public GetReturnApplicationRecordReq(int pageNum, int pageSize, long userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}

package com.welrivex.shop.https.request.order;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the user's orders that can still get after-sale service.
 */
public class GetAfterSaleReq extends BasePageReq {
    private long userId;

    public GetAfterSaleReq(int pageNum, int pageSize, long userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}

package com.welrivex.shop.https.request.order;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the user's orders in one customer state (e.g. 0 awaiting payment, 2 awaiting
 * receipt); a null state asks for orders in every state.
 */
public class getOrederListPageByStateReq extends BasePageReq {
    private Integer state;
    private long userId;

    public getOrederListPageByStateReq(int pageNum, int pageSize, Integer state, long userId) {
        super(pageNum, pageSize);
        this.state = state;
        this.userId = userId;
    }
}

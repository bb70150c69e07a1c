package com.welrivex.shop.https.request.coupon;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the user's coupons of one state (type: unused, used or expired).
 */
public class GetMyCouponList extends BasePageReq {
    private String type;
    private long userId;

    public GetMyCouponList(int pageNum, int pageSize, String type, long userId) {
        super(pageNum, pageSize);
        this.type = type;
        this.userId = userId;
    }
}

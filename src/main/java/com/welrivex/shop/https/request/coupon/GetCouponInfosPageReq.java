package com.welrivex.shop.https.request.coupon;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the coupon center. userId is null when nobody is logged in; with it the server marks
 * the coupons the user already holds.
 */
public class GetCouponInfosPageReq extends BasePageReq {
    private Long userId;

    public GetCouponInfosPageReq(int pageNum, int pageSize, Long userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}

package com.welrivex.shop.https.request.coupon;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the products a coupon can be used on.
 */
public class GetProductsOnCouponIdReq extends BasePageReq {
    private long couponId;

    public GetProductsOnCouponIdReq(int pageNum, int pageSize, long couponId) {
        super(pageNum, pageSize);
        this.couponId = couponId;
    }
}

package com.welrivex.shop.https.request.product;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the brands of a product category.
 */
public class GetBrandInfoPageReq extends BasePageReq {
    private long categoryId;

    public GetBrandInfoPageReq(int pageNum, int pageSize, long categoryId) {
        super(pageNum, pageSize);
        this.categoryId = categoryId;
    }
}

package com.welrivex.shop.https.request.product;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the products similar to one product.
 */
public class LookSimilarProductReq extends BasePageReq {
    private long productId;

    public LookSimilarProductReq(int pageNum, int pageSize, long productId) {
        super(pageNum, pageSize);
        this.productId = productId;
    }
}

/*
 * Paged request for a product category and a user id. The constructor takes the two ids first and
 * the page values last, then passes pageNum and pageSize to BasePageReq in that order.
 */
package com.welrivex.shop.https.request.supplier;

import com.welrivex.shop.https.request.base.BasePageReq;

public class GetSmallMallByProductCategoryIdReq extends BasePageReq {
    private long productCategoryId;
    private long userId;

    public GetSmallMallByProductCategoryIdReq(long productCategoryId, long userId, int pageNum, int pageSize) {
        super(pageNum, pageSize);
        this.productCategoryId = productCategoryId;
        this.userId = userId;
    }

    public long getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(long productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}

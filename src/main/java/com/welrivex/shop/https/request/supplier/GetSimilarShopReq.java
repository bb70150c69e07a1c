/*
 * Paged request that hands pageNum and pageSize to BasePageReq and stores one supplier id.
 */
package com.welrivex.shop.https.request.supplier;

import com.welrivex.shop.https.request.base.BasePageReq;

public class GetSimilarShopReq extends BasePageReq {

    private long supplierId;

    public GetSimilarShopReq(int pageNum, int pageSize,long supplierId) {
        super(pageNum, pageSize);
        this.supplierId = supplierId;
    }
}

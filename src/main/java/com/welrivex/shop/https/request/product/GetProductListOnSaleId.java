/*
 * Paged query for one sale id: page and size go to BasePageReq's constructor, and only saleId is
 * stored here.
 */
package com.welrivex.shop.https.request.product;

import com.welrivex.shop.https.request.base.BasePageReq;

public class GetProductListOnSaleId extends BasePageReq{

    private long saleId;

    public GetProductListOnSaleId(int page,int size,long saleId){
        super(page,size);
        this.saleId = saleId;
    }
    public long getSaleId() {
        return saleId;
    }

    public void setSaleId(long saleId) {
        this.saleId = saleId;
    }
}

package com.welrivex.shop.https.request.product;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of a supplier's products. At most one order is set, and an unset one is not sent: sales
 * true orders by sales, price 1 by price descending and 2 ascending, isNew "true" newest first.
 */
public class GetProductListPageReq extends BasePageReq {
    private long supplierId;
    private Boolean sales;
    private Integer price;
    private String isNew;

    public GetProductListPageReq(int pageNum, int pageSize, long supplierId) {
        super(pageNum, pageSize);
        this.supplierId = supplierId;
    }

    public void setSales(boolean sales) {
        this.sales = sales;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
}

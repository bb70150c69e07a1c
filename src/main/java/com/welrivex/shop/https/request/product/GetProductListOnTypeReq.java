package com.welrivex.shop.https.request.product;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of the products of one list type (the type of a home box's "more" link). enabled 1 asks
 * for products on sale only.
 */
public class GetProductListOnTypeReq extends BasePageReq {
    private int enabled;
    private String type;

    public GetProductListOnTypeReq(int pageNum, int pageSize, int enabled, String type) {
        super(pageNum, pageSize);
        this.enabled = enabled;
        this.type = type;
    }
}

package com.welrivex.shop.https.request.supplier;

import com.welrivex.shop.https.request.base.BasePageReq;

/**
 * A page of a shop search: optional name, category and sort field. Unset values are not sent.
 */
public class SearchFactoryReq extends BasePageReq {
    private String name;
    private Long categoryId;
    private String sortField;

    public SearchFactoryReq(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
}

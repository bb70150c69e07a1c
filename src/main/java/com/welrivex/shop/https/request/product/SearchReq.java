package com.welrivex.shop.https.request.product;

import com.welrivex.shop.https.request.base.BasePageReq;

import java.util.List;

/**
 * A page of a product search: the keyword and optional sort order, filter names, price bounds,
 * brand and category (parent true when the category is a parent category). Unset values are not
 * sent.
 */
public class SearchReq extends BasePageReq {
    private String keyword;
    private Integer sortOrderType;
    private List<String> filters;
    private Integer startPrice;
    private Integer endPrice;
    private Long brandId;
    private Long categoryId;
    private boolean parent;

    public SearchReq(int pageNum, int pageSize, String keyword) {
        super(pageNum, pageSize);
        this.keyword = keyword;
    }

    public void setSortOrderType(int sortOrderType) {
        this.sortOrderType = sortOrderType;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public void setStartPrice(Integer startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(Integer endPrice) {
        this.endPrice = endPrice;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}

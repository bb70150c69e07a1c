package com.welrivex.shop.bean.product;

import java.util.List;

/**
 * A brand of a category: its id, name and logo. Brands have no children.
 */
public class BrandInfo extends BaseCategoryEntity {
    private long id;
    private String name;
    private String imgUrl;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public List<? extends BaseCategoryEntity> getData() {
        return null;
    }
}

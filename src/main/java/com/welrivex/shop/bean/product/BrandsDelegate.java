package com.welrivex.shop.bean.product;

import java.util.List;

/**
 * The brand group shown after the subcategories of a category: a built entity (not a server
 * category) whose children are the brands.
 */
public class BrandsDelegate extends BaseCategoryEntity {
    private long id;
    private String name;
    private List<BrandInfo> brandInfos;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The group has no picture of its own.
     */
    @Override
    public String getImgUrl() {
        return null;
    }

    public void setBrandInfos(List<BrandInfo> brandInfos) {
        this.brandInfos = brandInfos;
    }

    /**
     * The brands of the group.
     */
    @Override
    public List<? extends BaseCategoryEntity> getData() {
        return brandInfos;
    }
}

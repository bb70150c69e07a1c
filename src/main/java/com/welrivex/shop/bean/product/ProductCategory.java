package com.welrivex.shop.bean.product;

import java.util.List;

/**
 * A node of the product category tree: its id, name, picture and subcategories. Two categories
 * are equal when their ids are equal, so a reloaded copy of the selected category still matches.
 */
public class ProductCategory extends BaseCategoryEntity {
    private long id;
    private String name;
    private String imgUrl;
    private List<ProductCategory> productCategories;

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

    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }

    /**
     * The subcategories.
     */
    @Override
    public List<? extends BaseCategoryEntity> getData() {
        return productCategories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductCategory)) {
            return false;
        }
        return id == ((ProductCategory) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

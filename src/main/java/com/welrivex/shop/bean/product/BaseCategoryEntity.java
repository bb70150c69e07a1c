/*
 * Abstract category node exposing an id, name, image URL and nested child nodes of the same base
 * type.
 */
package com.welrivex.shop.bean.product;

import java.util.List;

public abstract class BaseCategoryEntity {

    public abstract long getId();

    public abstract String getName();

    public abstract String getImgUrl();

    public abstract List<? extends BaseCategoryEntity> getData();
}

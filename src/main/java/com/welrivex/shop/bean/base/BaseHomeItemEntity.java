/*
 * Abstract base for home-page list items used with the MultiItemEntity multi-type adapter
 * interface. Subclasses must supply a span size and a child list. The other getters return neutral
 * defaults (null, 0 or 0.0) unless overridden.
 */
package com.welrivex.shop.bean.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页HomeItemEntity基类
 */
public abstract class BaseHomeItemEntity implements MultiItemEntity {
    public abstract int getSpanSize();

    public String getImgUrl() {
        return null;
    }

//点赞率
    public double getTotalPraiseRate() {
        return 0.0;
    }
//销量
    public int getTotalSales() {
        return 0;
    }

    public double getPrice() {
        return 0.0;
    }

    public abstract List<? extends BaseHomeItemEntity> getDatas();

    public String getTitle() {
        return null;
    }

    public long getId() {
        return 0;
    }
}

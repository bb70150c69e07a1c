package com.welrivex.shop.bean.product;

import com.welrivex.shop.bean.base.BaseHomeItemEntity;

import java.util.List;

/**
 * A product as lists show it: id, name, picture, default price, label picture, sales and praise
 * rate. As a home item it takes the layout of the box it came in (parentMbType): 3 is a product
 * of a horizontal box, 4 a full-width product of a two-column box, and anything else a one-span
 * product of the recommendation list (type 7).
 */
public class ProductBean extends BaseHomeItemEntity {
    private long id;
    private String name;
    private String imageUrl;
    private double defaultPrice;
    private String label;
    private int totalSales;
    private double totalPraiseRate;
    private int parentMbType;

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    /**
     * The URL of the label picture shown over the product, or null for none.
     */
    public String getLabel() {
        return label;
    }

    @Override
    public int getTotalSales() {
        return totalSales;
    }

    @Override
    public double getTotalPraiseRate() {
        return totalPraiseRate;
    }

    public void setParentMbType(int parentMbType) {
        this.parentMbType = parentMbType;
    }

    /**
     * The home cells read the name as title.
     */
    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public double getPrice() {
        return defaultPrice;
    }

    @Override
    public int getItemType() {
        return parentMbType == 3 || parentMbType == 4 ? parentMbType : 7;
    }

    /**
     * A product of a two-column box (type 4) spans both columns; every other product takes one.
     */
    @Override
    public int getSpanSize() {
        return parentMbType == 4 ? 2 : 1;
    }

    @Override
    public List<? extends BaseHomeItemEntity> getDatas() {
        return null;
    }
}

/*
 * Extends ProductBean with one extra double field, customPrice, kept alongside the inherited
 * product data.
 */
package com.welrivex.shop.bean.product;

public class ProductOnSaleBean extends ProductBean {

    private double customPrice;

    public double getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(double customPrice) {
        this.customPrice = customPrice;
    }
}

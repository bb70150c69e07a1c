/*
 * A ProductBean whose only change is to report item type 8 and span size 2.
 */
package com.welrivex.shop.bean.home;

import com.welrivex.shop.bean.product.ProductBean;

public class ProductHeader extends ProductBean {

    @Override
    public int getItemType() {
        return 8;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}

/*
 * Serializable holder of three nullable values, an enabled flag, a quantity and a default sale id,
 * all set by the only constructor and changed one by one through setters. MathDiscountPriceReq
 * uses it as its map's value type.
 */
package com.welrivex.shop.https.request.product;

import java.io.Serializable;

public class GetGoodInfoListByIds implements Serializable{

	/**
	 * Java serialization checks this stamp when reading an instance back.
	 */
	private static final long serialVersionUID = -2239117388904615442L;

	private Integer enabled;

    private Integer quantity;

    private Long defaultSaleId;

    public GetGoodInfoListByIds(Integer enabled,Integer quantity,Long saleId){
        this.enabled = enabled;
        this.quantity = quantity;
        this.defaultSaleId = saleId;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Long getDefaultSaleId() {
        return defaultSaleId;
    }

    public void setDefaultSaleId(Long defaultSaleId) {
        this.defaultSaleId = defaultSaleId;
    }
}

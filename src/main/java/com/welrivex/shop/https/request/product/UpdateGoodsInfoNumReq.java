package com.welrivex.shop.https.request.product;

/**
 * Sets the quantity of one goods in the user's cart.
 */
public class UpdateGoodsInfoNumReq {
    private Long goodsId;
    private int num;
    private long userId;

    public UpdateGoodsInfoNumReq(Long goodsId, int num, long userId) {
        this.goodsId = goodsId;
        this.num = num;
        this.userId = userId;
    }
}

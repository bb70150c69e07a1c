package com.welrivex.shop.https.request.product;

import java.util.List;

/**
 * Removes goods from a user's cart. toast says whether the screen reports the result to the
 * user; it stays on the device (transient, so Gson does not send it).
 */
public class DelShopCartGoods {
    private transient boolean toast;
    private long userId;
    private List<Long> goodsIds;

    /**
     * A request whose result is reported to the user.
     */
    public DelShopCartGoods(long userId, List<Long> goodsIds) {
        this(true, userId, goodsIds);
    }

    public DelShopCartGoods(boolean toast, long userId, List<Long> goodsIds) {
        this.toast = toast;
        this.userId = userId;
        this.goodsIds = goodsIds;
    }

    public boolean isToast() {
        return toast;
    }

    public List<Long> getGoodsIds() {
        return goodsIds;
    }
}

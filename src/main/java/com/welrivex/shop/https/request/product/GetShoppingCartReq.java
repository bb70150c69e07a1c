package com.welrivex.shop.https.request.product;

import java.util.List;
import java.util.Map;

/**
 * Asks for cart contents: the user's cart (userId, optionally only the goods in goodsIds), or,
 * logged out, the goods of the local cart (goodsMap: goods id to quantity and sale).
 */
public class GetShoppingCartReq {
    private long userId;
    private List<Long> goodsIds;
    private Map<Long, GetGoodInfoListByIds> goodsMap;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGoodsIds(List<Long> goodsIds) {
        this.goodsIds = goodsIds;
    }

    public void setGoodsMap(Map<Long, GetGoodInfoListByIds> goodsMap) {
        this.goodsMap = goodsMap;
    }
}

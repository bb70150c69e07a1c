/*
 * Pairs a map from Long ids to GetGoodInfoListByIds entries with a nullable user id. The map is
 * kept by reference, so edits the caller makes afterwards change this request too.
 */
package com.welrivex.shop.https.request.product;

import java.util.Map;

public class MathDiscountPriceReq {

    private Map<Long,GetGoodInfoListByIds> goodsIdsMapDtoMap;

    private Long userId;

    public MathDiscountPriceReq(Map<Long,GetGoodInfoListByIds> goodsIdsMapDtoMap,Long userId){
        this.goodsIdsMapDtoMap = goodsIdsMapDtoMap;
        this.userId = userId;
    }

    public Map<Long,GetGoodInfoListByIds> getGoodsIdsMapDtoMap() {
        return goodsIdsMapDtoMap;
    }

    public void setGoodsIdsMapDtoMap(Map<Long,GetGoodInfoListByIds> goodsIdsMapDtoMap) {
        this.goodsIdsMapDtoMap = goodsIdsMapDtoMap;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

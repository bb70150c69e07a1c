/*
 * Carries what a total-price calculation needs: the user id, optional cash coupon and coupon ids,
 * xhBeanNum, and a map from goods id to GetGoodInfoListByIds purchase details. The boxed Long and
 * Integer fields may be null, but userId is a primitive long and cannot be.
 */
package com.welrivex.shop.https.request.order;

import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;

import java.util.Map;

//商品计算总价
public class MathTotalOnCouponReq {
    private Long cashCouponId;
    private Long couponId;
    //商品id对应的购买信息
    private Map<Long, GetGoodInfoListByIds> goodsIdsMapDtoMap;
    private long userId;
    private Integer xhBeanNum;

    /**
     * Stores the caller's map reference, not a copy, so later changes to that map show up in this
     * request.
     */
    public MathTotalOnCouponReq(Long cashCouponId, Long couponId, Map<Long, GetGoodInfoListByIds> goodsIdsMapDtoMap, long userId, Integer xhBeanNum) {
        this.cashCouponId = cashCouponId;
        this.couponId = couponId;
        this.goodsIdsMapDtoMap = goodsIdsMapDtoMap;
        this.userId = userId;
        this.xhBeanNum = xhBeanNum;
    }

    public Long getCashCouponId() {
        return cashCouponId;
    }

    public void setCashCouponId(Long cashCouponId) {
        this.cashCouponId = cashCouponId;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Map<Long, GetGoodInfoListByIds> getGoodsIdsMapDtoMap() {
        return goodsIdsMapDtoMap;
    }

    public void setGoodsIdsMapDtoMap(Map<Long, GetGoodInfoListByIds> goodsIdsMapDtoMap) {
        this.goodsIdsMapDtoMap = goodsIdsMapDtoMap;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Integer getXhBeanNum() {
        return xhBeanNum;
    }

    public void setXhBeanNum(Integer xhBeanNum) {
        this.xhBeanNum = xhBeanNum;
    }
}

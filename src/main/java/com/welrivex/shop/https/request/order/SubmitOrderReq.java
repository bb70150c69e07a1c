/*
 * Collects what an order submission sends: the payable amount, optional cash coupon, coupon and
 * delivery address ids, a goods-id map of GetGoodInfoListByIds, client ip, customer remark,
 * useXhBeanNum and user id. There is no explicit constructor, so callers fill it through setters;
 * any field left unset stays null, or 0 for userId.
 */
package com.welrivex.shop.https.request.order;

import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;

import java.util.Map;

public class SubmitOrderReq {
    //应付金额
    private String amountPayable;
    //现金劵id
    private Long cashCouponId;
    //优惠劵id
    private Long couponId;
    //用户收货地址id
    private Long deliveryAddressId;
    //商品详情对应Id
    private Map<Long, GetGoodInfoListByIds> goodsIdsMapDtoMap;
    //消费者ip地址
    private String ip;
    //备注信息
    private String remarkCustomer;
    //使用的豆数量
    private Integer useXhBeanNum;
    //当前登录用户id
    private long userId;

    /**
     * The amount is held as a String, so formatting and rounding are up to the caller, and the
     * value is passed through untouched.
     */
    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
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

    public Long getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public void setDeliveryAddressId(Long deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    /**
     * Returns the stored map itself, so edits made through it change this request.
     */
    public Map<Long, GetGoodInfoListByIds> getGoodsIdsMapDtoMap() {
        return goodsIdsMapDtoMap;
    }

    public void setGoodsIdsMapDtoMap(Map<Long, GetGoodInfoListByIds> goodsIdsMapDtoMap) {
        this.goodsIdsMapDtoMap = goodsIdsMapDtoMap;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRemarkCustomer() {
        return remarkCustomer;
    }

    public void setRemarkCustomer(String remarkCustomer) {
        this.remarkCustomer = remarkCustomer;
    }

    public Integer getUseXhBeanNum() {
        return useXhBeanNum;
    }

    public void setUseXhBeanNum(Integer useXhBeanNum) {
        this.useXhBeanNum = useXhBeanNum;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

/*
 * Holds an int count, useXhBeanNum, and three ArrayLists of CouponBean: useCouponInfoList,
 * noUseCouponInfoList and cashCoupons. Nothing here moves coupons between the lists; each holds
 * whatever its setter received and stays null until set, while the count starts at 0.
 */
package com.welrivex.shop.https.response;

import com.welrivex.shop.bean.coupon.CouponBean;

import java.util.ArrayList;

public class OrderDiscountInfo {

    private int useXhBeanNum;

    private ArrayList<CouponBean> useCouponInfoList;

    private ArrayList<CouponBean> noUseCouponInfoList;

    private ArrayList<CouponBean> cashCoupons;

    public int getUseXhBeanNum() {
        return useXhBeanNum;
    }

    public void setUseXhBeanNum(int useXhBeanNum) {
        this.useXhBeanNum = useXhBeanNum;
    }

    public ArrayList<CouponBean> getUseCouponInfoList() {
        return useCouponInfoList;
    }

    public void setUseCouponInfoList(ArrayList<CouponBean> useCouponInfoList) {
        this.useCouponInfoList = useCouponInfoList;
    }

    public ArrayList<CouponBean> getNoUseCouponInfoList() {
        return noUseCouponInfoList;
    }

    public void setNoUseCouponInfoList(ArrayList<CouponBean> noUseCouponInfoList) {
        this.noUseCouponInfoList = noUseCouponInfoList;
    }

    public ArrayList<CouponBean> getCashCoupons() {
        return cashCoupons;
    }

    public void setCashCoupons(ArrayList<CouponBean> cashCoupons) {
        this.cashCoupons = cashCoupons;
    }
}

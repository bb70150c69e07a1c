package com.welrivex.shop.bean.mine;

/** 现金券
 */
public class CashMoneyCouponBean {

}

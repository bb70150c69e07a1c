package com.welrivex.shop.bean.coupon;

/**
 * A cash voucher (现金券) that can be exchanged from the balance: its id and face value.
 */
public class CashCoupon {
    private long id;
    private double faceValue;

    public long getId() {
        return id;
    }

    public double getFaceValue() {
        return faceValue;
    }
}

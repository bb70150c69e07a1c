package com.welrivex.shop.https.response;

/**
 * Totals of an order with the chosen coupon, cash coupon and beans: the discount of each (xdPrice
 * is the beans' value) and the total left to pay.
 */
public class MathTotalOnCouponRes {
    private double couponPrice;
    private double cashCouponPrice;
    private double xdPrice;
    private double totalPrice;

    public double getCouponPrice() {
        return couponPrice;
    }

    public double getCashCouponPrice() {
        return cashCouponPrice;
    }

    public double getXdPrice() {
        return xdPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}

/*
 * Empty marker class; an instance holds no data, only its type.
 */
package com.welrivex.shop.model.event.promo;

public class Coupon {
}

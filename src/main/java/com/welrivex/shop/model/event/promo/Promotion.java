/*
 * Field-less marker type with no state beyond its class.
 */
package com.welrivex.shop.model.event.promo;

public class Promotion {
}

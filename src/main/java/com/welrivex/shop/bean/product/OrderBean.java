/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.welrivex.shop.bean.product;

public class OrderBean {
}

/*
 * Declares an empty message type with no fields or behavior.
 */
package com.welrivex.shop.bean;

public class SysMsgBean {
}

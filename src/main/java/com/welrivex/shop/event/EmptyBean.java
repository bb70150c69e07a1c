package com.welrivex.shop.event;

/**
 * 空实体类
 */
public class EmptyBean {
}

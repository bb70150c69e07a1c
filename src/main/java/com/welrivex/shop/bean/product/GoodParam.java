package com.welrivex.shop.bean.product;

/**
 * One line of a product's parameter list: a parameter name and its value.
 */
public class GoodParam {
    private String name;
    private String value;

    public GoodParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

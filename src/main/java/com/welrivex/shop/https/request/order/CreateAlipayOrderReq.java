package com.welrivex.shop.https.request.order;

/**
 * Asks for the Alipay order string of an order group: the amount to pay (encrypted), the subject
 * and its description, and the uniform order number.
 */
public class CreateAlipayOrderReq {
    private String amountPayable;
    private String description;
    private String name;
    private String uniformOrderNumber;

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUniformOrderNumber(String uniformOrderNumber) {
        this.uniformOrderNumber = uniformOrderNumber;
    }
}

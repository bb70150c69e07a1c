package com.welrivex.shop.https.request.order;

/**
 * Asks for a WeChat Pay unified order of an order group: the fields of CreateAlipayOrderReq plus
 * the device's IP and description and the WeChat pay method ("APP").
 */
public class CreateWXUnifiedOrderReq {
    private String amountPayable;
    private String description;
    private String name;
    private String uniformOrderNumber;
    private String ip;
    private String deviceInfo;
    private String wxPayMethod;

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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setWxPayMethod(String wxPayMethod) {
        this.wxPayMethod = wxPayMethod;
    }
}

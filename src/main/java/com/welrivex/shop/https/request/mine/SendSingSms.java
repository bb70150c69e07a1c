package com.welrivex.shop.https.request.mine;

/**
 * Sends an SMS code to a mobile number for one purpose (type "register", "pwd" or "bindThridId").
 */
public class SendSingSms {
    private String mobile;
    private String type;

    public SendSingSms(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }
}

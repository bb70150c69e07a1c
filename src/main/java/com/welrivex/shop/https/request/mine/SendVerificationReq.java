package com.welrivex.shop.https.request.mine;

/**
 * Checks an SMS code sent to a mobile number: id is the record returned when it was sent.
 */
public class SendVerificationReq {
    private long id;
    private String code;
    private String mobile;

    public SendVerificationReq(long id, String code, String mobile) {
        this.id = id;
        this.code = code;
        this.mobile = mobile;
    }
}

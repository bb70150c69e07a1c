package com.welrivex.shop.https.request.mine;

/**
 * Resets the password of the account of a mobile number, proven by the SMS code (authCode) sent
 * to it. The password is sent as its MD5.
 */
public class GetBackPwdReq {
    private String authCode;
    private String mobile;
    private String password;

    public GetBackPwdReq(String authCode, String mobile, String password) {
        this.authCode = authCode;
        this.mobile = mobile;
        this.password = password;
    }
}

package com.welrivex.shop.https.request.mine;

/**
 * Registers an account. type "pwd" registers a mobile number with its SMS code and the
 * MD5 of the password, optionally with an invitation code; "wx" or "qq" registers the
 * third-party user thridId with its nickname, head picture and sex. deviceType 1 is the app.
 */
public class RegisterReqBean {
    private int deviceType;
    private String deviceId;
    private String smsCode;
    private String invitationCode;
    private String mobile;
    private String password;
    private String type;
    private String thridId;
    private String nickname;
    private String headPicourl;
    private String sex;

    public RegisterReqBean(int deviceType, String deviceId) {
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    public RegisterReqBean(String smsCode, int deviceType, String invitationCode, String mobile, String password) {
        this.smsCode = smsCode;
        this.deviceType = deviceType;
        this.invitationCode = invitationCode;
        this.mobile = mobile;
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThridId(String thridId) {
        this.thridId = thridId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPicourl(String headPicourl) {
        this.headPicourl = headPicourl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}

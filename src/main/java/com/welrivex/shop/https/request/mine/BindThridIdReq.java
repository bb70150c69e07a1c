/*
 * Carries what binding a third-party account needs: username, password, SMS code, third-party id
 * and third-party type. The constructor sets all five, and the setters replace them without
 * checks.
 */
package com.welrivex.shop.https.request.mine;

//绑定第三方用户
public class BindThridIdReq {
    //用户密码
    private String password;
    //短信验证码
    private String smsCode;
    //第三方用户id
    private String thridId;
    //第三方类型
    private String thridType;
    //用户名
    private String username;

    /**
     * Every parameter is a String, so the compiler cannot catch arguments in the wrong order; the
     * order is password, smsCode, thridId, thridType, username.
     */
    public BindThridIdReq(String password, String smsCode, String thridId, String thridType, String username) {
        this.password = password;
        this.smsCode = smsCode;
        this.thridId = thridId;
        this.thridType = thridType;
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getThridId() {
        return thridId;
    }

    public void setThridId(String thridId) {
        this.thridId = thridId;
    }

    public String getThridType() {
        return thridType;
    }

    public void setThridType(String thridType) {
        this.thridType = thridType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

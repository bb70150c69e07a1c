/*
 * Holds a third-party login type and user id, which the constructor sets together.
 */
package com.welrivex.shop.https.request.mine;

//第三方登录
public class GetAccessTokenByThridId {
    //第三方登录类型
    private String type;
    //第三方用户id
    private String thridId;

    /**
     * Type comes before id, and both are Strings, so a swapped call still compiles.
     */
    public GetAccessTokenByThridId(String type, String thridId) {
        this.type = type;
        this.thridId = thridId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThridId() {
        return thridId;
    }

    public void setThridId(String thridId) {
        this.thridId = thridId;
    }
}

package com.welrivex.shop.bean.mine;

/**
 * The WeChat sns/userinfo answer (not wrapped in BaseBean): errcode (0 or absent on success,
 * 40001 for an expired token), the nickname and the unionid.
 */
public class WXUserInfo {
    private int errcode;
    private String nickname;
    private String unionid;

    public int getErrcode() {
        return errcode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}

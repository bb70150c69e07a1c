/*
 * Carries the logged-in user's profile, balances, score and chat account as read from JSON. Only
 * nickname, head picture, sex, birthday and email have setters, so after parsing these are the
 * only fields code can change. The raw sex code has no getter and is read only through
 * getFormatSex.
 */
package com.welrivex.shop.bean;

/**
 * The logged-in user as the login endpoint returns it. UserManager keeps it as JSON in prefs.
 * birthday is epoch milliseconds and null when not set; sex is "male", "female" or "unknown".
 */
public class UserBean {
    /**
     * A primitive long, so an id missing from the JSON reads as 0 rather than null.
     */
    private long id;
    private String username;
    private String password;
    private String phone;
    private String nickname;
    private String headPicourl;
    private String sex;
    /**
     * Boxed Long so an unset birthday stays null instead of 0, which would read as the epoch
     * start.
     */
    private Long birthday;
    private String email;
    private String wxId;
    private String qqId;
    private String invitationCode;
    private double balance;
    private double frozenBalance;
    private int score;
    private int beanUsable;
    private String imUserName;
    private String sig;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPicourl() {
        return headPicourl;
    }

    public void setHeadPicourl(String headPicourl) {
        this.headPicourl = headPicourl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The sex as shown to the user: "男" for male, "女" for female, "保密" otherwise.
     */
    public String getFormatSex() {
        // The literal comes first, so a null sex does not throw. Null, "unknown" and any other
        // value all fall through to 保密. For example, sex "female" gives 女 and sex null gives 保密.
        if ("male".equals(sex)) {
            return "男";
        } else if ("female".equals(sex)) {
            return "女";
        }
        return "保密";
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWxId() {
        return wxId;
    }

    public String getQqId() {
        return qqId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public double getBalance() {
        return balance;
    }

    public double getFrozenBalance() {
        return frozenBalance;
    }

    public int getScore() {
        return score;
    }

    public int getBeanUsable() {
        return beanUsable;
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getSig() {
        return sig;
    }
}

package com.welrivex.shop.https.request;

/**
 * Login of an account after its token was obtained. type says how it is identified: "pwd" with
 * username and the signed password, "wx" or "qq" with the third-party id (thridId). deviceType 1
 * is the app; deviceId identifies the device.
 */
public class LoginRequst {
    private int deviceType;
    private String deviceId;
    private String username;
    private String password;
    private String thridId;
    private String type;

    public LoginRequst(int deviceType, String deviceId) {
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    /**
     * Third-party login: the platform's user id and the login type.
     */
    public LoginRequst(int deviceType, String deviceId, String thridId, String type) {
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.thridId = thridId;
        this.type = type;
    }

    public LoginRequst(int deviceType, String deviceId, String password, String username, String type) {
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.password = password;
        this.username = username;
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setThridId(String thridId) {
        this.thridId = thridId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

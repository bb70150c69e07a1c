package com.welrivex.shop.bean;

import java.io.Serializable;

/**
 * OAuth token answer of oauth/token (and of the third-party token endpoint, wrapped in BaseBean).
 * The keys are the standard OAuth names. Serializable, because UserManager keeps it in prefs.
 */
public class AuthBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}

/*
 * Value holder for a version-check request: the constructor sets the build number, app identifier
 * and device type, and the getters and setters read or replace each one.
 */
package com.welrivex.shop.https.request;

public class CheckVersion {
    //版本号
    private int appBuild;
    //app唯一标识
    private String appIdentifier;
    //设备类型
    private int deviceType;

    /**
     * No defaults or checks are applied, so a null identifier is stored as given.
     */
    public CheckVersion(int appBuild, String appIdentifier, int deviceType) {
        this.appBuild = appBuild;
        this.appIdentifier = appIdentifier;
        this.deviceType = deviceType;
    }

    public int getAppBuild() {
        return appBuild;
    }

    public void setAppBuild(int appBuild) {
        this.appBuild = appBuild;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}

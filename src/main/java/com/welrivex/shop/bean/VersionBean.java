/*
 * Holds update information (summary text, download address, force flag and latest build number)
 * and passes it between Android components as a Parcelable. The four fields are written and read
 * in one fixed order. SP_KEY is a constant key string exposed to callers.
 */
package com.welrivex.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBean implements Parcelable {
    public static final String SP_KEY = "versionBean";

    private String appSummary;//版本公告
    private String appUrl; //更新地址
    /**
     * Kept as an int rather than a boolean, and parceled with writeInt/readInt.
     */
    private int isForce; //是否强制更新
    private long appBuild; //最新版本号

    public String getAppSummary() {
        return appSummary;
    }

    public void setAppSummary(String appSummary) {
        this.appSummary = appSummary;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public long getAppBuild() {
        return appBuild;
    }

    public void setAppBuild(long appBuild) {
        this.appBuild = appBuild;
    }

    public VersionBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appSummary);
        dest.writeString(this.appUrl);
        dest.writeInt(this.isForce);
        dest.writeLong(this.appBuild);
    }

    /**
     * Reads must follow the write order exactly: summary, url, isForce, appBuild. appBuild pairs
     * readLong with writeLong, so changing its type means changing both calls.
     */
    protected VersionBean(Parcel in) {
        this.appSummary = in.readString();
        this.appUrl = in.readString();
        this.isForce = in.readInt();
        this.appBuild = in.readLong();
    }

    public static final Parcelable.Creator<VersionBean> CREATOR = new Parcelable.Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel source) {
            return new VersionBean(source);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };
}

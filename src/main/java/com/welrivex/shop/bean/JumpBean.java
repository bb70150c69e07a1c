/*
 * Carries what is needed to open a screen: an Intent, a class-name string, string parameters and a
 * login-check flag. It is Parcelable, so it can be handed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: intent, cls,
 * the params count followed by its key/value pairs, and finally the flag as a byte.
 */
package com.welrivex.shop.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class JumpBean implements Parcelable {
    private Intent intent;
    private String cls;
    private Map<String, String> params;
    private boolean checkIsLogin;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isCheckIsLogin() {
        return checkIsLogin;
    }

    public void setCheckIsLogin(boolean checkIsLogin) {
        this.checkIsLogin = checkIsLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.intent, flags);
        dest.writeString(this.cls);
        // params must be set before parceling, because size() dereferences it. A bean built with
        // the no-argument constructor and no setParams call throws NullPointerException here.
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByte(this.checkIsLogin ? (byte) 1 : (byte) 0);
    }

    public JumpBean() {
    }

    protected JumpBean(Parcel in) {
        // Reads mirror writeToParcel step by step. Intent's class loader is passed so the nested
        // Intent can be rebuilt.
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.cls = in.readString();
        int paramsSize = in.readInt();
        // The map is presized to the written count and is non-null after unparceling, even when
        // the count is 0.
        this.params = new HashMap<>(paramsSize);
        for (int i = 0; i < paramsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.params.put(key, value);
        }
        // Any nonzero byte reads as true, matching the 1 or 0 written for the flag.
        this.checkIsLogin = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<JumpBean> CREATOR = new Parcelable.Creator<JumpBean>() {
        @Override
        public JumpBean createFromParcel(Parcel source) {
            return new JumpBean(source);
        }

        @Override
        public JumpBean[] newArray(int size) {
            return new JumpBean[size];
        }
    };
}

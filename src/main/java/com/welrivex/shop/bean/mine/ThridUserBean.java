package com.welrivex.shop.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user signed in through a third-party platform: the platform token, the login type ("wx" or
 * "qq"), the gender in the server's terms ("male", "female", "unknown"), the icon, the platform
 * user id (for WeChat replaced by the unionid) and the platform user name. nickName is the
 * WeChat nickname once fetched. Parcelable, because it is passed on to the bind and register
 * screens.
 */
public class ThridUserBean implements Parcelable {
    private String token;
    private String type;
    private String userGender;
    private String userIcon;
    private String userId;
    private String userName;
    private String nickName;

    public ThridUserBean(String token, String type, String userGender, String userIcon, String userId, String userName) {
        this.token = token;
        this.type = type;
        this.userGender = userGender;
        this.userIcon = userIcon;
        this.userId = userId;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The nickname set from the WeChat profile, or the platform user name when none was set.
     */
    public String getNickName() {
        return nickName != null ? nickName : userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match ThridUserBean(Parcel).
        dest.writeString(this.token);
        dest.writeString(this.type);
        dest.writeString(this.userGender);
        dest.writeString(this.userIcon);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
    }

    protected ThridUserBean(Parcel in) {
        this.token = in.readString();
        this.type = in.readString();
        this.userGender = in.readString();
        this.userIcon = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
    }

    public static final Parcelable.Creator<ThridUserBean> CREATOR = new Parcelable.Creator<ThridUserBean>() {
        @Override
        public ThridUserBean createFromParcel(Parcel source) {
            return new ThridUserBean(source);
        }

        @Override
        public ThridUserBean[] newArray(int size) {
            return new ThridUserBean[size];
        }
    };
}

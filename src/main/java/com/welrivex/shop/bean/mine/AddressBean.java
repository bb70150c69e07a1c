package com.welrivex.shop.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the user. address holds the region path and the detail joined by "/"
 * ("Province/City/District/Room 5"); reMark is its label ("家", "公司", "学校" or a custom one).
 * enabled is 1 for a live address and 2 for one being deleted. Parcelable, because the address
 * screens pass it in Intents.
 */
public class AddressBean implements Parcelable {
    private Long id;
    private long accountId;
    private String consignee;
    private String mobile;
    private String address;
    private String reMark;
    /**
     * Travels as the key "default" (the bean property of isDefault/setDefault), a Java keyword.
     */
    @SerializedName("default")
    private boolean isDefault;
    private int enabled;

    public AddressBean() {
    }

    public Long getId() {
        return id;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The address as shown: every "/" removed, so "A/B/C" becomes "ABC". A null address gives "".
     */
    public String getFormatAddress() {
        return address == null ? "" : address.replace("/", "");
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match AddressBean(Parcel). id is boxed and may be null, so it goes
        // through writeValue.
        dest.writeValue(this.id);
        dest.writeLong(this.accountId);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeString(this.address);
        dest.writeString(this.reMark);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enabled);
    }

    protected AddressBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.accountId = in.readLong();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.address = in.readString();
        this.reMark = in.readString();
        this.isDefault = in.readByte() != 0;
        this.enabled = in.readInt();
    }

    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}

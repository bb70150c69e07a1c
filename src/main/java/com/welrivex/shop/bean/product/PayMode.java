package com.welrivex.shop.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay an order: its id and display name. Two pay modes are equal when their ids are
 * equal. Parcelable, because the selected mode is returned in an Intent.
 */
public class PayMode implements Parcelable {
    private int id;
    private String name;

    public PayMode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PayMode)) {
            return false;
        }
        return id == ((PayMode) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected PayMode(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PayMode> CREATOR = new Parcelable.Creator<PayMode>() {
        @Override
        public PayMode createFromParcel(Parcel source) {
            return new PayMode(source);
        }

        @Override
        public PayMode[] newArray(int size) {
            return new PayMode[size];
        }
    };
}

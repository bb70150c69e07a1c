/*
 * Holds a total price and a total discount price as doubles and implements Parcelable so instances
 * can travel inside Android Parcels, for example in an Intent or Bundle. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.welrivex.shop.https.response;

import android.os.Parcel;
import android.os.Parcelable;

public class MathDiscountPriceResponse implements Parcelable {
    private double totalDiscountPrice;
    private double totalPrice;

    public double getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(double totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor, which reads totalDiscountPrice first and totalPrice
        // second; swapping either side silently swaps the two amounts.
        dest.writeDouble(this.totalDiscountPrice);
        dest.writeDouble(this.totalPrice);
    }

    public MathDiscountPriceResponse() {
    }

    protected MathDiscountPriceResponse(Parcel in) {
        this.totalDiscountPrice = in.readDouble();
        this.totalPrice = in.readDouble();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray only
     * allocates a null-filled array.
     */
    public static final Parcelable.Creator<MathDiscountPriceResponse> CREATOR = new Parcelable.Creator<MathDiscountPriceResponse>() {
        @Override
        public MathDiscountPriceResponse createFromParcel(Parcel source) {
            return new MathDiscountPriceResponse(source);
        }

        @Override
        public MathDiscountPriceResponse[] newArray(int size) {
            return new MathDiscountPriceResponse[size];
        }
    };
}

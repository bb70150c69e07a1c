/*
 * Holds a coupon's data and passes it between Android components as a Parcelable. The 28 fields
 * are written in declaration order, starting with beginTime, and read back in that same order,
 * each with a matching primitive or String call. getDescription is the only getter that changes a
 * value, turning an empty description into "". Two integer type codes are exposed as constants.
 */
package com.welrivex.shop.bean.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarex.baseui.utils.StringUtils;

public class CouponBean implements Parcelable {
    /**
     * Type codes 1 and 2 exposed as public constants for callers.
     */
    public static final int COUPON_NORMAL = 1;
    public static final int CASH_COUPON = 2;
    /**
     * Declared apart from the other fields, but it is still the first value written to and read
     * from the Parcel.
     */
    private long beginTime;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    private int couponRecordId;
    private int couponTypeId;
    private long createdTime;
    /**
     * creatorId is an int while updatorId is a long. Each field's parcel call must match its type
     * (writeInt/readInt versus writeLong/readLong), or every later value is read from the wrong
     * bytes.
     */
    private int creatorId;
    private String creatorName;
    private int delayDay;
    private String description;
    private double discount;
    private int enabled;
    private long endTime;
    private int enoughMoney;
    private String excludeProducts;
    private double faceValue;
    private long id;
    private String includeProducts;
    /**
     * isFree and isReuse are Strings rather than booleans, so they are parceled with writeString
     * and can come back null.
     */
    private String isFree;
    private String isReuse;
    private long lqTime;
    private String name;
    private int numbers;
    private String picUrl;
    private String reMark;
    private long updatedTime;
    private long updatorId;
    private String updatorName;
    /**
     * Parceled as a single byte, 1 or 0, because Parcel is given no boolean call here.
     */
    private boolean hasGet;
    private int counts;

    public int getCouponRecordId() {
        return couponRecordId;
    }

    public void setCouponRecordId(int couponRecordId) {
        this.couponRecordId = couponRecordId;
    }

    public int getCouponTypeId() {
        return couponTypeId;
    }

    public void setCouponTypeId(int couponTypeId) {
        this.couponTypeId = couponTypeId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getDelayDay() {
        return delayDay;
    }

    public void setDelayDay(int delayDay) {
        this.delayDay = delayDay;
    }

    public String getDescription() {
        // Never returns null: a description that StringUtils.isEmpty reports empty is returned as
        // "", and any other text is returned as stored. The setter keeps the raw value.
        return StringUtils.isEmpty(description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEnoughMoney() {
        return enoughMoney;
    }

    public void setEnoughMoney(int enoughMoney) {
        this.enoughMoney = enoughMoney;
    }

    public String getExcludeProducts() {
        return excludeProducts;
    }

    public void setExcludeProducts(String excludeProducts) {
        this.excludeProducts = excludeProducts;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIncludeProducts() {
        return includeProducts;
    }

    public void setIncludeProducts(String includeProducts) {
        this.includeProducts = includeProducts;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsReuse() {
        return isReuse;
    }

    public void setIsReuse(String isReuse) {
        this.isReuse = isReuse;
    }

    public long getLqTime() {
        return lqTime;
    }

    public void setLqTime(long lqTime) {
        this.lqTime = lqTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public long getUpdatorId() {
        return updatorId;
    }

    public void setUpdatorId(long updatorId) {
        this.updatorId = updatorId;
    }

    public String getUpdatorName() {
        return updatorName;
    }

    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    public boolean isHasGet() {
        return hasGet;
    }

    public void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public CouponBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format. A new field needs a write and a read at the same
     * position, or every field after it is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.beginTime);
        dest.writeInt(this.couponRecordId);
        dest.writeInt(this.couponTypeId);
        dest.writeLong(this.createdTime);
        dest.writeInt(this.creatorId);
        dest.writeString(this.creatorName);
        dest.writeInt(this.delayDay);
        // Writes the raw field rather than getDescription(), so a null description stays null
        // across the Parcel.
        dest.writeString(this.description);
        dest.writeDouble(this.discount);
        dest.writeInt(this.enabled);
        dest.writeLong(this.endTime);
        dest.writeInt(this.enoughMoney);
        dest.writeString(this.excludeProducts);
        dest.writeDouble(this.faceValue);
        dest.writeLong(this.id);
        dest.writeString(this.includeProducts);
        dest.writeString(this.isFree);
        dest.writeString(this.isReuse);
        dest.writeLong(this.lqTime);
        dest.writeString(this.name);
        dest.writeInt(this.numbers);
        dest.writeString(this.picUrl);
        dest.writeString(this.reMark);
        dest.writeLong(this.updatedTime);
        dest.writeLong(this.updatorId);
        dest.writeString(this.updatorName);
        dest.writeByte(this.hasGet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.counts);
    }

    /**
     * Reads mirror writeToParcel one for one. Because couponRecordId and couponTypeId are both
     * ints, swapping them on only one side would not fail; the two values would silently land in
     * each other's fields.
     */
    protected CouponBean(Parcel in) {
        this.beginTime = in.readLong();
        this.couponRecordId = in.readInt();
        this.couponTypeId = in.readInt();
        this.createdTime = in.readLong();
        this.creatorId = in.readInt();
        this.creatorName = in.readString();
        this.delayDay = in.readInt();
        this.description = in.readString();
        this.discount = in.readDouble();
        this.enabled = in.readInt();
        this.endTime = in.readLong();
        this.enoughMoney = in.readInt();
        this.excludeProducts = in.readString();
        this.faceValue = in.readDouble();
        this.id = in.readLong();
        this.includeProducts = in.readString();
        this.isFree = in.readString();
        this.isReuse = in.readString();
        this.lqTime = in.readLong();
        this.name = in.readString();
        this.numbers = in.readInt();
        this.picUrl = in.readString();
        this.reMark = in.readString();
        this.updatedTime = in.readLong();
        this.updatorId = in.readLong();
        this.updatorName = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for hasGet.
        this.hasGet = in.readByte() != 0;
        this.counts = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild CouponBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel source) {
            return new CouponBean(source);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}

/*
 * Carries one line item of an order and lets it cross Android component boundaries as a
 * Parcelable. The line item holds goods and product ids, names, size and color, a quantity, and
 * several prices and reductions. Getters and setters only store and return fields, and no price is
 * computed here, so subtotal and the reduce prices stay whatever the data source supplied.
 * writeToParcel flattens every field in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. CREATOR is the hook the platform uses to call that constructor
 * when unparcelling.
 */
package com.welrivex.shop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetail implements Parcelable {

    /**
     * Fields are declared in the same order in which they are parcelled, which keeps the field
     * list, writeToParcel and the Parcel constructor easy to check against each other.
     */
    private int afterSaleStatus;
    private int alreadyBeans;
    /**
     * Money amounts are doubles, so sums of them can pick up binary rounding error; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double cashbeanReducePrice;
    private String color;
    private double costPriceTotal;
    private double couponReducePrice;
    private double dealPrice;
    private int discountRate;
    /**
     * gift and posted are the only booleans, and each is sent through the parcel as a single byte.
     */
    private boolean gift;
    private String goodsBn;
    private long goodsId;
    private String goodsImage;
    private String goodsName;
    private long id;
    /**
     * isComment is an int rather than a boolean, so it is parcelled with writeInt, not as a byte.
     */
    private int isComment;
    private double marketPrice;
    private String moreBeans;
    private long orderInfoId;
    private String orderNo;
    private boolean posted;
    private long productId;
    private String productName;
    private int quantity;
    private double salePrice;
    private String returnNo;
    private double saleReducePrice;
    private String size;
    private double subtotal;

    public int getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleStatus(int afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public int getAlreadyBeans() {
        return alreadyBeans;
    }

    public void setAlreadyBeans(int alreadyBeans) {
        this.alreadyBeans = alreadyBeans;
    }

    public double getCashbeanReducePrice() {
        return cashbeanReducePrice;
    }

    public void setCashbeanReducePrice(double cashbeanReducePrice) {
        this.cashbeanReducePrice = cashbeanReducePrice;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getCostPriceTotal() {
        return costPriceTotal;
    }

    public void setCostPriceTotal(double costPriceTotal) {
        this.costPriceTotal = costPriceTotal;
    }

    public double getCouponReducePrice() {
        return couponReducePrice;
    }

    public void setCouponReducePrice(double couponReducePrice) {
        this.couponReducePrice = couponReducePrice;
    }

    public double getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(double dealPrice) {
        this.dealPrice = dealPrice;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public String getGoodsBn() {
        return goodsBn;
    }

    public void setGoodsBn(String goodsBn) {
        this.goodsBn = goodsBn;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMoreBeans() {
        return moreBeans;
    }

    public void setMoreBeans(String moreBeans) {
        this.moreBeans = moreBeans;
    }

    public long getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(long orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isPosted() {
        return posted;
    }

    public void setPosted(boolean posted) {
        this.posted = posted;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public double getSaleReducePrice() {
        return saleReducePrice;
    }

    public void setSaleReducePrice(double saleReducePrice) {
        this.saleReducePrice = saleReducePrice;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * Leaves numbers at 0, booleans false and strings null, and callers then fill the fields
     * through setters.
     */
    public OrderDetail() {
    }


    /**
     * Returns 0 because no field is a file descriptor, which is the only kind of content this
     * value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 28 fields one after another with no tags or lengths, so the reader relies on
     * position alone. A reordered, added or removed write shifts every later read and yields wrong
     * values rather than an error. Null strings are allowed because writeString records null and
     * readString returns it. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.afterSaleStatus);
        dest.writeInt(this.alreadyBeans);
        dest.writeDouble(this.cashbeanReducePrice);
        dest.writeString(this.color);
        dest.writeDouble(this.costPriceTotal);
        dest.writeDouble(this.couponReducePrice);
        dest.writeDouble(this.dealPrice);
        dest.writeInt(this.discountRate);
        // true becomes byte 1 and false byte 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.gift ? (byte) 1 : (byte) 0);
        dest.writeString(this.goodsBn);
        dest.writeLong(this.goodsId);
        dest.writeString(this.goodsImage);
        dest.writeString(this.goodsName);
        dest.writeLong(this.id);
        dest.writeInt(this.isComment);
        dest.writeDouble(this.marketPrice);
        dest.writeString(this.moreBeans);
        dest.writeLong(this.orderInfoId);
        dest.writeString(this.orderNo);
        dest.writeByte(this.posted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.productId);
        dest.writeString(this.productName);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.salePrice);
        dest.writeString(this.returnNo);
        dest.writeDouble(this.saleReducePrice);
        dest.writeString(this.size);
        dest.writeDouble(this.subtotal);
    }

    /**
     * Mirrors writeToParcel line for line, and each read must use the same type as its matching
     * write. Reading a long where an int was written, for example, misaligns every field after it.
     * Because the constructor is protected, outside code reaches it through CREATOR.
     */
    protected OrderDetail(Parcel in) {
        this.afterSaleStatus = in.readInt();
        this.alreadyBeans = in.readInt();
        this.cashbeanReducePrice = in.readDouble();
        this.color = in.readString();
        this.costPriceTotal = in.readDouble();
        this.couponReducePrice = in.readDouble();
        this.dealPrice = in.readDouble();
        this.discountRate = in.readInt();
        this.gift = in.readByte() != 0;
        this.goodsBn = in.readString();
        this.goodsId = in.readLong();
        this.goodsImage = in.readString();
        this.goodsName = in.readString();
        this.id = in.readLong();
        this.isComment = in.readInt();
        this.marketPrice = in.readDouble();
        this.moreBeans = in.readString();
        this.orderInfoId = in.readLong();
        this.orderNo = in.readString();
        this.posted = in.readByte() != 0;
        this.productId = in.readLong();
        this.productName = in.readString();
        this.quantity = in.readInt();
        this.salePrice = in.readDouble();
        this.returnNo = in.readString();
        this.saleReducePrice = in.readDouble();
        this.size = in.readString();
        this.subtotal = in.readDouble();
    }

    /**
     * The platform looks up this field by the name CREATOR when rebuilding an OrderDetail, so it
     * must stay public, static and keep that name, or unparcelling fails.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}

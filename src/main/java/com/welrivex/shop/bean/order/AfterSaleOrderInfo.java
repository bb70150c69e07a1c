/*
 * Models one after-sale order as the top-level, expandable row of a list whose children are its
 * AfterSaleOrderDetail items. hasSubItem and getSubItems expose orderDetails to the adapter
 * library, getItemType returns 1 against the children's 2, and getLevel places it at level 0. The
 * same object can be passed through a Parcel: writeToParcel emits every field in a fixed order and
 * the protected Parcel constructor reads them back in that same order, with the children rebuilt
 * through AfterSaleOrderDetail.CREATOR. Apart from the formatted creation time and the child
 * checks, the members are plain field accessors.
 */
package com.welrivex.shop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.util.DateFormatUtil;

import java.util.Date;
import java.util.List;

/**
 * The generic parameter ties the expandable base to AfterSaleOrderDetail, so getSubItems must
 * return that type; Parcelable and MultiItemEntity add the parcel and item-type contracts
 * implemented further down.
 */
public class AfterSaleOrderInfo extends AbstractExpandableItem<AfterSaleOrderDetail> implements Parcelable, MultiItemEntity {

    private long accountId;
    private String address;
    /**
     * Amounts are plain doubles with no rounding or cross-checks; this class never derives
     * amountPayable from the price and reduction fields.
     */
    private double amountPayable;
    private double beanReducePrice;
    private double cashReducePrice;
    private String consignee;
    private long couponId;
    private double couponReducePrice;
    /**
     * Epoch milliseconds as a primitive long, so an absent value reads as 0; getCreatedTimeStr
     * turns it into text, while most other times below are kept as strings.
     */
    private long createdTime;
    private long creatorId;
    private String creatorName;
    private double customPrice;
    private long deliveryTimeId;
    private long deliveryTypeId;
    private double discount;
    private String email;
    private boolean enabled;
    private String exchangeNo;
    private double freightPayable;
    private double freightReduce;
    private long id;
    private String invoiceHead;
    private long invoiceTypeId;
    private String ip;
    /**
     * A String rather than a boolean, passed through as text with no parsing.
     */
    private String isFreeAccountLevel;
    private String mobile;
    private String orderNo;
    /**
     * The next four ids and payStatus are boxed, so unlike the primitive ids they can be null,
     * which writeValue and readValue carry through the parcel.
     */
    private Long orderSourceId;
    private Long orderStatusCustomerId;
    private Long orderStatusSystemId;
    private Long orderType;
    private String outTradeNo;
    /**
     * A primitive long, so a missing id reads as 0, unlike the boxed fields around it.
     */
    private long payId;
    private Integer payStatus;
    private String payTime;
    private String confirmWarrantyTime;
    /**
     * A long while the neighbouring times are strings; it is parcelled with writeLong and never
     * formatted here.
     */
    private long calendarTime;
    private String deliveryTime;
    private String postCode;
    private int relateNo;
    private String remarkCustomer;
    private String remarkSystem;
    private String returnNo;
    private double salePriceTotal;
    private String telephone;
    private String uniformOrderNumber;
    private String updatedTime;
    private long updatorId;
    private String updatorName;
    /**
     * Children shown under this row when expanded; null or empty means no sub items.
     */
    private List<AfterSaleOrderDetail> orderDetails;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(double amountPayable) {
        this.amountPayable = amountPayable;
    }

    public double getBeanReducePrice() {
        return beanReducePrice;
    }

    public void setBeanReducePrice(double beanReducePrice) {
        this.beanReducePrice = beanReducePrice;
    }

    public double getCashReducePrice() {
        return cashReducePrice;
    }

    public void setCashReducePrice(double cashReducePrice) {
        this.cashReducePrice = cashReducePrice;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public double getCouponReducePrice() {
        return couponReducePrice;
    }

    public void setCouponReducePrice(double couponReducePrice) {
        this.couponReducePrice = couponReducePrice;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Never throws on a missing time, because the field is primitive and always boxes to a
     * non-null Long. When CollectionUtils.isNotEmpty rejects the value, an empty string is returned
     * instead of a formatted time.
     */
    public String getCreatedTimeStr() {
        if (CollectionUtils.isNotEmpty(Long.valueOf(createdTime))) {
            // new Date(long) reads createdTime as milliseconds since the epoch, so a value
            // supplied in seconds would come out a factor of 1000 too early.
            return DateFormatUtil.format(new Date(createdTime), "yyyy-MM-dd HH:mm:ss");
        }
        // Callers get an empty string, never null, so they can display the result directly.
        return "";
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public double getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(double customPrice) {
        this.customPrice = customPrice;
    }

    public long getDeliveryTimeId() {
        return deliveryTimeId;
    }

    public void setDeliveryTimeId(long deliveryTimeId) {
        this.deliveryTimeId = deliveryTimeId;
    }

    public long getDeliveryTypeId() {
        return deliveryTypeId;
    }

    public void setDeliveryTypeId(long deliveryTypeId) {
        this.deliveryTypeId = deliveryTypeId;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public double getFreightPayable() {
        return freightPayable;
    }

    public void setFreightPayable(double freightPayable) {
        this.freightPayable = freightPayable;
    }

    public double getFreightReduce() {
        return freightReduce;
    }

    public void setFreightReduce(double freightReduce) {
        this.freightReduce = freightReduce;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public void setInvoiceHead(String invoiceHead) {
        this.invoiceHead = invoiceHead;
    }

    public long getInvoiceTypeId() {
        return invoiceTypeId;
    }

    public void setInvoiceTypeId(long invoiceTypeId) {
        this.invoiceTypeId = invoiceTypeId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsFreeAccountLevel() {
        return isFreeAccountLevel;
    }

    public void setIsFreeAccountLevel(String isFreeAccountLevel) {
        this.isFreeAccountLevel = isFreeAccountLevel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Long getOrderSourceId() {
        return orderSourceId;
    }

    public void setOrderSourceId(Long orderSourceId) {
        this.orderSourceId = orderSourceId;
    }

    public Long getOrderStatusCustomerId() {
        return orderStatusCustomerId;
    }

    public void setOrderStatusCustomerId(Long orderStatusCustomerId) {
        this.orderStatusCustomerId = orderStatusCustomerId;
    }

    public Long getOrderStatusSystemId() {
        return orderStatusSystemId;
    }

    public void setOrderStatusSystemId(Long orderStatusSystemId) {
        this.orderStatusSystemId = orderStatusSystemId;
    }

    public Long getOrderType() {
        return orderType;
    }

    public void setOrderType(Long orderType) {
        this.orderType = orderType;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public long getPayId() {
        return payId;
    }

    public void setPayId(long payId) {
        this.payId = payId;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getConfirmWarrantyTime() {
        return confirmWarrantyTime;
    }

    public void setConfirmWarrantyTime(String confirmWarrantyTime) {
        this.confirmWarrantyTime = confirmWarrantyTime;
    }

    public long getCalendarTime() {
        return calendarTime;
    }

    public void setCalendarTime(long calendarTime) {
        this.calendarTime = calendarTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public int getRelateNo() {
        return relateNo;
    }

    public void setRelateNo(int relateNo) {
        this.relateNo = relateNo;
    }

    public String getRemarkCustomer() {
        return remarkCustomer;
    }

    public void setRemarkCustomer(String remarkCustomer) {
        this.remarkCustomer = remarkCustomer;
    }

    public String getRemarkSystem() {
        return remarkSystem;
    }

    public void setRemarkSystem(String remarkSystem) {
        this.remarkSystem = remarkSystem;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public double getSalePriceTotal() {
        return salePriceTotal;
    }

    public void setSalePriceTotal(double salePriceTotal) {
        this.salePriceTotal = salePriceTotal;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUniformOrderNumber() {
        return uniformOrderNumber;
    }

    public void setUniformOrderNumber(String uniformOrderNumber) {
        this.uniformOrderNumber = uniformOrderNumber;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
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

    /**
     * Returns the same list as getSubItems, so either accessor sees edits made through the other.
     */
    public List<AfterSaleOrderDetail> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Replacing the list changes what the row shows when expanded; passing null or an empty list
     * makes hasSubItem false.
     */
    public void setOrderDetails(List<AfterSaleOrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * Leaves every field at its default: numbers 0, enabled false, strings, boxed ids and
     * orderDetails null, so hasSubItem is false until setOrderDetails gets a non-empty list.
     */
    public AfterSaleOrderInfo() {
    }

    @Override
    public boolean hasSubItem() {
        // Checks null before size, so a missing list and an empty one both report no children;
        // with one detail the result is true.
        return orderDetails != null && orderDetails.size() > 0;
    }

    @Override
    public List<AfterSaleOrderDetail> getSubItems() {
        // Returns the field itself, which may be null or empty, so callers should consult
        // hasSubItem first; changes made through the returned list change this order's children.
        return orderDetails;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcel stores values without names, so the read order in the Parcel constructor must match
     * this write order exactly; swapping two same-typed writes silently swaps their values, and a
     * type mismatch shifts every read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only fields declared in this class are written; any expanded state kept by
        // AbstractExpandableItem is not part of the parcel, so an unparcelled order starts in the
        // base class's default state.
        dest.writeLong(this.accountId);
        dest.writeString(this.address);
        dest.writeDouble(this.amountPayable);
        dest.writeDouble(this.beanReducePrice);
        dest.writeDouble(this.cashReducePrice);
        dest.writeString(this.consignee);
        dest.writeLong(this.couponId);
        dest.writeDouble(this.couponReducePrice);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.creatorId);
        dest.writeString(this.creatorName);
        dest.writeDouble(this.customPrice);
        dest.writeLong(this.deliveryTimeId);
        dest.writeLong(this.deliveryTypeId);
        dest.writeDouble(this.discount);
        dest.writeString(this.email);
        // enabled is encoded as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.exchangeNo);
        dest.writeDouble(this.freightPayable);
        dest.writeDouble(this.freightReduce);
        dest.writeLong(this.id);
        dest.writeString(this.invoiceHead);
        dest.writeLong(this.invoiceTypeId);
        dest.writeString(this.ip);
        dest.writeString(this.isFreeAccountLevel);
        dest.writeString(this.mobile);
        dest.writeString(this.orderNo);
        // writeValue prefixes a type tag, so a null Long or Integer round-trips as null instead of
        // being forced to 0.
        dest.writeValue(this.orderSourceId);
        dest.writeValue(this.orderStatusCustomerId);
        dest.writeValue(this.orderStatusSystemId);
        dest.writeValue(this.orderType);
        dest.writeString(this.outTradeNo);
        dest.writeLong(this.payId);
        dest.writeValue(this.payStatus);
        dest.writeString(this.payTime);
        dest.writeString(this.confirmWarrantyTime);
        dest.writeLong(this.calendarTime);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.postCode);
        dest.writeInt(this.relateNo);
        dest.writeString(this.remarkCustomer);
        dest.writeString(this.remarkSystem);
        dest.writeString(this.returnNo);
        dest.writeDouble(this.salePriceTotal);
        dest.writeString(this.telephone);
        dest.writeString(this.uniformOrderNumber);
        dest.writeString(this.updatedTime);
        dest.writeLong(this.updatorId);
        dest.writeString(this.updatorName);
        // writeTypedList writes a count followed by each child through
        // AfterSaleOrderDetail.writeToParcel, which delegates to OrderDetail; a null list is
        // written as a negative count.
        dest.writeTypedList(this.orderDetails);
    }

    /**
     * Reached through CREATOR; reads in exactly the order writeToParcel writes, and any field
     * added to one must be added to the other at the same position.
     */
    protected AfterSaleOrderInfo(Parcel in) {
        this.accountId = in.readLong();
        this.address = in.readString();
        this.amountPayable = in.readDouble();
        this.beanReducePrice = in.readDouble();
        this.cashReducePrice = in.readDouble();
        this.consignee = in.readString();
        this.couponId = in.readLong();
        this.couponReducePrice = in.readDouble();
        this.createdTime = in.readLong();
        this.creatorId = in.readLong();
        this.creatorName = in.readString();
        this.customPrice = in.readDouble();
        this.deliveryTimeId = in.readLong();
        this.deliveryTypeId = in.readLong();
        this.discount = in.readDouble();
        this.email = in.readString();
        this.enabled = in.readByte() != 0;
        this.exchangeNo = in.readString();
        this.freightPayable = in.readDouble();
        this.freightReduce = in.readDouble();
        this.id = in.readLong();
        this.invoiceHead = in.readString();
        this.invoiceTypeId = in.readLong();
        this.ip = in.readString();
        this.isFreeAccountLevel = in.readString();
        this.mobile = in.readString();
        this.orderNo = in.readString();
        // readValue uses the class loader to resolve the tag written by writeValue and returns
        // null when null was written; the cast fails if the stream is out of step and a different
        // type sits here.
        this.orderSourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.orderStatusCustomerId = (Long) in.readValue(Long.class.getClassLoader());
        this.orderStatusSystemId = (Long) in.readValue(Long.class.getClassLoader());
        this.orderType = (Long) in.readValue(Long.class.getClassLoader());
        this.outTradeNo = in.readString();
        this.payId = in.readLong();
        this.payStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payTime = in.readString();
        this.confirmWarrantyTime = in.readString();
        this.calendarTime = in.readLong();
        this.deliveryTime = in.readString();
        this.postCode = in.readString();
        this.relateNo = in.readInt();
        this.remarkCustomer = in.readString();
        this.remarkSystem = in.readString();
        this.returnNo = in.readString();
        this.salePriceTotal = in.readDouble();
        this.telephone = in.readString();
        this.uniformOrderNumber = in.readString();
        this.updatedTime = in.readString();
        this.updatorId = in.readLong();
        this.updatorName = in.readString();
        // createTypedArrayList builds each child with AfterSaleOrderDetail.CREATOR, so children
        // come back as AfterSaleOrderDetail with item type 2; a negative count yields null rather
        // than an empty list.
        this.orderDetails = in.createTypedArrayList(AfterSaleOrderDetail.CREATOR);
    }

    /**
     * Android looks up this public static field to rebuild the object from a Parcel, for example
     * from Intent extras; renaming or removing it breaks unparcelling.
     */
    public static final Creator<AfterSaleOrderInfo> CREATOR = new Creator<AfterSaleOrderInfo>() {
        @Override
        public AfterSaleOrderInfo createFromParcel(Parcel source) {
            // Each call builds a fresh instance from the parcel's current read position.
            return new AfterSaleOrderInfo(source);
        }

        @Override
        public AfterSaleOrderInfo[] newArray(int size) {
            // Only allocates an array of nulls of the requested size for the framework to fill.
            return new AfterSaleOrderInfo[size];
        }
    };

    @Override
    public int getItemType() {
        // Returns 1 for the order row while AfterSaleOrderDetail returns 2; the adapter picks a
        // layout by this number, so the two must stay distinct.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 0 marks this as the outermost expandable row in the list.
        return 0;
    }
}

/*
 * Holds one shop order's data as plain getters and setters, derives a few display values from it,
 * and lets the order travel between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor must handle the same fields in the same order, because a Parcel
 * carries no field names. Line items sit in a list of OrderDetail, which getGoodCount sums and
 * which is parcelled through OrderDetail.CREATOR. As a MultiItemEntity, every instance reports the
 * same view type to a multi-type list adapter.
 */
package com.welrivex.shop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.util.DateFormatUtil;

import java.util.Date;
import java.util.List;

public class OrderInfo implements Parcelable, MultiItemEntity {

    private long accountId;

    private String address;

    private double amountPayable;

    private double beanReducePrice;

    private double cashReducePrice;

    private String consignee;

    private long couponId;

    private double couponReducePrice;

    /**
     * Stored as a long and passed straight to new Date(long) in getCreatedTimeStr, unlike payTime,
     * updatedTime and confirmWarrantyTime, which are kept as strings.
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

    private String isFreeAccountLevel;

    private String mobile;

    private String orderNo;

    /**
     * This and the other boxed fields (the two status ids, orderType and payStatus) can be null,
     * unlike the primitive fields, which default to 0; writeToParcel keeps that null by using
     * writeValue rather than a primitive write.
     */
    private Long orderSourceId;

    private Integer orderStatusCustomerId;

    private Integer orderStatusSystemId;

    private Integer orderType;

    private String outTradeNo;

    private long payId;

    private Integer payStatus;

    private String payTime;

    private String confirmWarrantyTime;

    private long calendarTime;

    private long deliveryTime;

    private String postCode;

    private int relateNo;

    private String remarkCustomer;

    private String remarkSystem;

    private String returnNo;

    private double salePriceTotal;

    /**
     * A no-arg instance starts at -1, not 0; the Parcel constructor overwrites it with whatever
     * value was written, so -1 survives parcelling only if it was never changed.
     */
    private long supplierId = -1;

    private String telephone;

    private String uniformOrderNumber;

    private String updatedTime;

    private long updatorId;

    private String updatorName;

    /**
     * May be null until setOrderDetails is called; getGoodCount iterates it without a null check.
     */
    private List<OrderDetail> orderDetails;

    public OrderInfo() {
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Removes every "/" rather than replacing it with a space, so "A/B/C" becomes "ABC"; a null
     * address gives "" instead of null, so callers can show the result directly.
     */
    public String getFormatAddress() {
        return address == null ? "" : address.replace("/", "");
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

    public String getCreatedTimeStr() {
        // The timestamp is formatted only when CollectionUtils.isNotEmpty accepts the long value;
        // otherwise the method returns "" rather than formatting that value.
        if (CollectionUtils.isNotEmpty(createdTime)) {
            // The pattern gives a year-month-day date followed by hour, minute and second.
            return DateFormatUtil.format(new Date(createdTime), "yyyy-MM-dd HH:mm:ss");
        } else {
            return "";
        }
    }
    /**
     * The field is a primitive long, so this getter boxes it and never returns null.
     */
    public Long getCreatorId() {
        return creatorId;
    }

    /**
     * The Long argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException; the same holds for the Long setters of deliveryTimeId, deliveryTypeId
     * and invoiceTypeId.
     */
    public void setCreatorId(Long creatorId) {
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

    /**
     * Boxes the primitive field, so the result is never null and is 0 when unset.
     */
    public Long getDeliveryTimeId() {
        return deliveryTimeId;
    }

    public void setDeliveryTimeId(Long deliveryTimeId) {
        this.deliveryTimeId = deliveryTimeId;
    }

    public Long getDeliveryTypeId() {
        return deliveryTypeId;
    }

    public void setDeliveryTypeId(Long deliveryTypeId) {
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

    /**
     * Like the other Long-typed accessors over primitive fields, this reads 0 rather than null
     * when nothing was set.
     */
    public Long getInvoiceTypeId() {
        return invoiceTypeId;
    }

    public void setInvoiceTypeId(Long invoiceTypeId) {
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


    public Integer getOrderStatusCustomerId() {
        return orderStatusCustomerId;
    }

    public void setOrderStatusCustomerId(Integer orderStatusCustomerId) {
        this.orderStatusCustomerId = orderStatusCustomerId;
    }

    public Integer getOrderStatusSystemId() {
        return orderStatusSystemId;
    }

    public void setOrderStatusSystemId(Integer orderStatusSystemId) {
        this.orderStatusSystemId = orderStatusSystemId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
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

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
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

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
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

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }


    /**
     * Sums the quantity of each line item, so details with quantities 2 and 3 give 5; an empty
     * list gives 0.
     */
    public int getGoodCount() {
        int count = 0;
        // Goes through getOrderDetails(), so a null list makes the loop throw a
        // NullPointerException instead of returning 0.
        for (OrderDetail detail : getOrderDetails()) {
            count += detail.getQuantity();
        }
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: each write must line up with the read at the
        // same position in the Parcel constructor, and adding, removing or reordering a field on
        // one side only makes every later field read the wrong bytes.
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
        // A Parcel write here stores the boolean as one byte, 1 for true and 0 for false; the
        // constructor turns it back with != 0.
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
        // writeValue stores a type tag before the value, so a null Long or Integer reads back as
        // null instead of being forced to 0.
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
        dest.writeLong(this.deliveryTime);
        dest.writeString(this.postCode);
        dest.writeInt(this.relateNo);
        dest.writeString(this.remarkCustomer);
        dest.writeString(this.remarkSystem);
        dest.writeString(this.returnNo);
        dest.writeDouble(this.salePriceTotal);
        dest.writeLong(this.supplierId);
        dest.writeString(this.telephone);
        dest.writeString(this.uniformOrderNumber);
        dest.writeString(this.updatedTime);
        dest.writeLong(this.updatorId);
        dest.writeString(this.updatorName);
        // Each OrderDetail is written through its own writeToParcel; a null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.orderDetails);
    }

    /**
     * Only CREATOR, subclasses and same-package code can call this constructor, so outside code
     * gets instances from a Parcel through CREATOR.createFromParcel.
     */
    protected OrderInfo(Parcel in) {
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
        // Any nonzero byte reads back as true, matching the 1 written for true.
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
        // The casts assume the value at this position was written by writeValue with the same
        // boxed type; if the write order drifts, these casts can throw ClassCastException.
        this.orderSourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.orderStatusCustomerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderStatusSystemId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outTradeNo = in.readString();
        this.payId = in.readLong();
        this.payStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payTime = in.readString();
        this.confirmWarrantyTime = in.readString();
        this.calendarTime = in.readLong();
        this.deliveryTime = in.readLong();
        this.postCode = in.readString();
        this.relateNo = in.readInt();
        this.remarkCustomer = in.readString();
        this.remarkSystem = in.readString();
        this.returnNo = in.readString();
        this.salePriceTotal = in.readDouble();
        this.supplierId = in.readLong();
        this.telephone = in.readString();
        this.uniformOrderNumber = in.readString();
        this.updatedTime = in.readString();
        this.updatorId = in.readLong();
        this.updatorName = in.readString();
        // Rebuilds the list with OrderDetail.CREATOR, which must read exactly what
        // OrderDetail.writeToParcel wrote for each element.
        this.orderDetails = in.createTypedArrayList(OrderDetail.CREATOR);
    }


    /**
     * The adapter picks the layout from this number, and every OrderInfo returns the same 2
     * whatever its field values, so any other entity type sharing the list must use a different
     * number to get its own layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Plain int codes 1 to 3, declared out of numeric order; none of the shown methods reads them.
     */
    public static final int EXAMINE_PASS = 2;
    public static final int EXAMINE_NOT_PASS = 3;
    public static final int WAIT_EXAMINE = 1;

    /**
     * orderType is a nullable Integer, so comparing it with this int through == unboxes it and
     * throws a NullPointerException when it is null.
     */
    public static final int ORDERTYPE_REFUND = 3;

    /**
     * Codes 0, 1 and 2 in int form; payStatus is a nullable Integer, so a comparison against these
     * needs a null check first.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int NO_PAY = 0;
    public static final int PAY_FAILED = 2;

    /**
     * Two int codes, 0 and 1, kept apart from the payStatus codes even though the values overlap.
     */
    public static final int PAY_MODE_WX = 0;
    public static final int PAY_MODE_ALIPAY = 1;


    /**
     * Android finds this public static field by the name CREATOR to rebuild OrderInfo from a
     * Parcel, so it must keep that name; createTypedArrayList-style readers of OrderInfo lists
     * rely on it too.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}

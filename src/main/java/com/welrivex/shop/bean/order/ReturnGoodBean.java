/*
 * Holds one return or refund request for an order: money amounts, consignee contact and address,
 * status and reason ids, customer and system remarks, the linked OrderDetail and the seven-day
 * flag. It is a plain mutable bean whose fields are read and written through paired getters and
 * setters. It implements Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor walk the same fields in the same order, and CREATOR turns a parcel
 * back into an instance through that constructor.
 */
package com.welrivex.shop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnGoodBean implements Parcelable {

    private long accountId;
    private String address;//地点
    private String consignee;//收货人用户名
    private long createdTime;//创建时间
    private long creatorId;
    private String creatorName;//创建人名字
    private double customPrice;//退款金额
    private double freight;//运费
    private long id;//主键
    private String images;//图片
    private String ipaddress;
    private String mobile;//收货人手机号码
    private long orderId;//订单id
    private String orderInfoNo;//订单号
    private String postCode;//邮编
    private double productTotalPrice;//退货商品总价
    private String reMark;
    private long refundPaid;//退款方式id
    private double refundPayable;//退款应付总金额
    private long refundTypeId;//退款类型id
    private String remarkCustomer;//用户退款备注
    private String remarkSystem;//系统退款备注
    private String returnNo; //退款编号
    private long returnReasonId;//退款原因id
    private int returnStatusId; //状态id
    private double salePriceTotal;
    private int supplierId; //卖家id
    private String telephone;
    private long updatedTime;
    private long updatorId;
    private String updatorName;
    /**
     * Parcelled with writeParcelable, so OrderDetail must itself implement Parcelable; a null
     * value is written as a null marker and reads back as null.
     */
    private OrderDetail  orderDetail; //订单信息
    /**
     * Parcelled as a single byte, 1 for true and 0 for false, after orderDetail.
     */
    private boolean sevenDay; //是否是七天无理由退

    /**
     * 退款状态id
     */
    public static final int STATUS_AUDIT_ING = 1;//审核中
    public static final int STATUS_AUDIT_FAILED = 2;//被拒绝
    /**
     * This and the next constant share the value 3, so a status of 3 compares equal to either
     * name; changing one without the other splits them.
     */
    public static final int STATUS_AUDIT_COMPANY_AGREE_APPLY = 3;//同意申请
    public static final int STATUS_COMPANY_AGREE_APPLY = 3;//同意申请
    public static final int STATUS_SUCCESS = 4;//成功
    public static final int STATUS_ALREADY_CLOSE = 5;//关闭状态
    public static final int STATUS_RETURN_GOOD_FAILED = 6;//拒绝退货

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

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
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

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderInfoNo() {
        return orderInfoNo;
    }

    public void setOrderInfoNo(String orderInfoNo) {
        this.orderInfoNo = orderInfoNo;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public double getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(double productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public long getRefundPaid() {
        return refundPaid;
    }

    public void setRefundPaid(long refundPaid) {
        this.refundPaid = refundPaid;
    }

    public double getRefundPayable() {
        return refundPayable;
    }

    public void setRefundPayable(double refundPayable) {
        this.refundPayable = refundPayable;
    }

    public long getRefundTypeId() {
        return refundTypeId;
    }

    public void setRefundTypeId(long refundTypeId) {
        this.refundTypeId = refundTypeId;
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

    public long getReturnReasonId() {
        return returnReasonId;
    }

    public void setReturnReasonId(long returnReasonId) {
        this.returnReasonId = returnReasonId;
    }

    public int getReturnStatusId() {
        return returnStatusId;
    }

    public void setReturnStatusId(int returnStatusId) {
        this.returnStatusId = returnStatusId;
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

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public boolean isSevenDay() {
        return sevenDay;
    }

    public void setSevenDay(boolean sevenDay) {
        this.sevenDay = sevenDay;
    }

    /**
     * Leaves numeric fields at 0, strings and orderDetail null and sevenDay false, so the bean can
     * be filled entirely through setters.
     */
    public ReturnGoodBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.accountId);
        // writeString accepts null and readString returns it as null, so unset text fields come
        // back as null after a round trip.
        dest.writeString(this.address);
        dest.writeString(this.consignee);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.creatorId);
        dest.writeString(this.creatorName);
        dest.writeDouble(this.customPrice);
        dest.writeDouble(this.freight);
        dest.writeLong(this.id);
        dest.writeString(this.images);
        dest.writeString(this.ipaddress);
        dest.writeString(this.mobile);
        dest.writeLong(this.orderId);
        dest.writeString(this.orderInfoNo);
        dest.writeString(this.postCode);
        dest.writeDouble(this.productTotalPrice);
        dest.writeString(this.reMark);
        dest.writeLong(this.refundPaid);
        dest.writeDouble(this.refundPayable);
        dest.writeLong(this.refundTypeId);
        dest.writeString(this.remarkCustomer);
        dest.writeString(this.remarkSystem);
        dest.writeString(this.returnNo);
        dest.writeLong(this.returnReasonId);
        // returnStatusId and supplierId are ints, written with writeInt, so the read side must
        // call readInt at the same positions.
        dest.writeInt(this.returnStatusId);
        dest.writeDouble(this.salePriceTotal);
        dest.writeInt(this.supplierId);
        dest.writeString(this.telephone);
        dest.writeLong(this.updatedTime);
        dest.writeLong(this.updatorId);
        dest.writeString(this.updatorName);
        dest.writeParcelable(this.orderDetail, flags);
        dest.writeByte(this.sevenDay ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the bean from a parcel produced by writeToParcel, reading long, String, String,
     * long and so on in the written order; it is protected and reached through CREATOR.
     */
    protected ReturnGoodBean(Parcel in) {
        this.accountId = in.readLong();
        this.address = in.readString();
        this.consignee = in.readString();
        this.createdTime = in.readLong();
        this.creatorId = in.readLong();
        this.creatorName = in.readString();
        this.customPrice = in.readDouble();
        this.freight = in.readDouble();
        this.id = in.readLong();
        this.images = in.readString();
        this.ipaddress = in.readString();
        this.mobile = in.readString();
        this.orderId = in.readLong();
        this.orderInfoNo = in.readString();
        this.postCode = in.readString();
        this.productTotalPrice = in.readDouble();
        this.reMark = in.readString();
        this.refundPaid = in.readLong();
        this.refundPayable = in.readDouble();
        this.refundTypeId = in.readLong();
        this.remarkCustomer = in.readString();
        this.remarkSystem = in.readString();
        this.returnNo = in.readString();
        this.returnReasonId = in.readLong();
        this.returnStatusId = in.readInt();
        this.salePriceTotal = in.readDouble();
        this.supplierId = in.readInt();
        this.telephone = in.readString();
        this.updatedTime = in.readLong();
        this.updatorId = in.readLong();
        this.updatorName = in.readString();
        // Uses OrderDetail's class loader so the nested Parcelable's class can be resolved when
        // the parcel is read back.
        this.orderDetail = in.readParcelable(OrderDetail.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written for sevenDay.
        this.sevenDay = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel ReturnGoodBean
     * instances and to build typed arrays of them.
     */
    public static final Parcelable.Creator<ReturnGoodBean> CREATOR = new Parcelable.Creator<ReturnGoodBean>() {
        @Override
        public ReturnGoodBean createFromParcel(Parcel source) {
            return new ReturnGoodBean(source);
        }

        @Override
        public ReturnGoodBean[] newArray(int size) {
            // A new Java array starts with every slot null; the caller fills it.
            return new ReturnGoodBean[size];
        }
    };
}

/*
 * Holds one shipping record for an order as plain fields, each with a getter and a setter, and no
 * logic of its own. Every setter stores its argument as given, without checks, so nulls, negative
 * numbers and unformatted text pass through unchanged. Times are kept as strings, so any parsing
 * or ordering by time is left to the code that reads them.
 */
package com.welrivex.shop.bean.order;

/**
 * 物流信息
 */
public class LogisticsInfo {
    /**
     * Both weight fields are ints, so a fractional weight has to be rounded or scaled before it is
     * set.
     */
    private int additionalWeight;
    /**
     * Status and type codes are raw ints with no named constants here, so their meaning is fixed
     * by whoever sets them.
     */
    private int deliverystatus;
    private String expressCompany;
    /**
     * id and orderId are longs that stay 0 when never set, so a real 0 cannot be told apart from a
     * missing value.
     */
    private long id;
    private int initialWeight;
    /**
     * lastTime and sendTime are plain strings, so comparing them orders by text, not by time,
     * unless their format makes the two agree.
     */
    private String lastTime;
    private long orderId;
    private String orderNo;
    private String reMark;
    private int sendAdmin;
    private String sendTime;
    private String trackingDetail;
    private String trackingNumber;
    private String trackingName;
    private int type;

    public int getAdditionalWeight() {
        return additionalWeight;
    }

    public void setAdditionalWeight(int additionalWeight) {
        this.additionalWeight = additionalWeight;
    }

    public int getDeliverystatus() {
        return deliverystatus;
    }

    public void setDeliverystatus(int deliverystatus) {
        this.deliverystatus = deliverystatus;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getInitialWeight() {
        return initialWeight;
    }

    public void setInitialWeight(int initialWeight) {
        this.initialWeight = initialWeight;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public int getSendAdmin() {
        return sendAdmin;
    }

    public void setSendAdmin(int sendAdmin) {
        this.sendAdmin = sendAdmin;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTrackingDetail() {
        return trackingDetail;
    }

    public void setTrackingDetail(String trackingDetail) {
        this.trackingDetail = trackingDetail;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.welrivex.shop.bean.order;

/**
 * One step of a parcel's tracking (an element of LogisticsInfo.trackingDetail): what happened and
 * when, both as display text.
 */
public class LogisticsInfoDetail {
    private String status;
    private String time;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}

package com.welrivex.shop.https.request.order;

/**
 * The delivery of returned goods: the express company (logisticsId), the return record
 * (returnGoodId), the tracking number as typed and the user.
 */
public class SubmitReturnGoodLogisticsReq {
    private long logisticsId;
    private long returnGoodId;
    private String logisticsNo;
    private long userId;

    public SubmitReturnGoodLogisticsReq(long logisticsId, long returnGoodId, String logisticsNo, long userId) {
        this.logisticsId = logisticsId;
        this.returnGoodId = returnGoodId;
        this.logisticsNo = logisticsNo;
        this.userId = userId;
    }
}

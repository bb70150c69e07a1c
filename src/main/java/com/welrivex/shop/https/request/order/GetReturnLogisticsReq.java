/*
 * Wraps one returnDelivery flag for an order logistics query; the getter uses the boolean "is"
 * prefix.
 */
package com.welrivex.shop.https.request.order;

//查询订单内物流
public class GetReturnLogisticsReq {
    private boolean returnDelivery;

    public GetReturnLogisticsReq(boolean returnDelivery) {
        this.returnDelivery = returnDelivery;
    }

    public boolean isReturnDelivery() {
        return returnDelivery;
    }

    public void setReturnDelivery(boolean returnDelivery) {
        this.returnDelivery = returnDelivery;
    }
}

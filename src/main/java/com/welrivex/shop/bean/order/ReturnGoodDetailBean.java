package com.welrivex.shop.bean.order;

import java.util.List;

/**
 * Detail of a return or refund of one order line: the return record, the reasons to choose from,
 * the address the goods go back to, the delivery of the returned goods (null until the user has
 * filled in the logistics) and the supplier of the goods.
 */
public class ReturnGoodDetailBean {
    private ReturnGoodBean orderReturn;
    private List<ReturnReason> returnReasons;
    private DeliveryAddress deliveryAddress;
    private LogisticsInfo orderDelivery;
    private long supplierId;

    public ReturnGoodBean getOrderReturn() {
        return orderReturn;
    }

    public List<ReturnReason> getReturnReasons() {
        return returnReasons;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public LogisticsInfo getOrderDelivery() {
        return orderDelivery;
    }

    public long getSupplierId() {
        return supplierId;
    }

    /**
     * Where the returned goods are sent: the supplier's consignee, phone and address.
     */
    public static class DeliveryAddress {
        private String consignee;
        private String mobile;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }
}

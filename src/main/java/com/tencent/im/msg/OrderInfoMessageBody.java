/*
 * A plain data holder for an order message: order number, delivery details and the goods in the
 * order, each set and read through its own accessor. The nested GoodInfo is filled through
 * setters, but only its name, price and first image can be read back here. Its id, quantity and
 * raw image list have setters only.
 */
package com.tencent.im.msg;

import java.util.List;

/**
 * 订单消息内容：订单号、收货信息与商品
 */
public class OrderInfoMessageBody {

    private long orderId;
    private String address;
    private String consignee;
    private String mobile;
    /**
     * Stays null until setGoodInfos is called. The getter returns this same list, so changes made
     * through it change the order.
     */
    private List<GoodInfo> goodInfos;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<GoodInfo> getGoodInfos() {
        return goodInfos;
    }

    public void setGoodInfos(List<GoodInfo> goodInfos) {
        this.goodInfos = goodInfos;
    }

    /**
     * 订单里的一件商品
     */
    public static class GoodInfo {
        private long id;
        private String name;
        /**
         * Holds the price as a double, while ProductMessageBody holds its price as a string.
         */
        private double price;
        /**
         * Sku images, comma-separated.
         */
        private String skuImages;
        private int quantity;

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSkuImages(String skuImages) {
            this.skuImages = skuImages;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * 第一张图片，没有时为空串
         */
        public String getSkuImgFirst() {
            // Null or empty gives the empty string, so split is never called on null.
            if (skuImages == null || skuImages.length() == 0) {
                return "";
            }
            // Takes the text before the first comma. "a.jpg,b.jpg" gives "a.jpg", and a value with
            // no comma is returned whole.
            return skuImages.split(",")[0];
        }
    }
}

package com.welrivex.shop.https.request.order;

import java.util.List;

/**
 * A return application for one order line: the reason (returnTypeId), the problem described, the
 * uploaded pictures (null for none), the contact name and phone, the user and the device's IP.
 */
public class ReturnApplicationReq {
    private long orderDetailId;
    private long userId;
    private Long returnTypeId;
    private String returnContent;
    private List<String> images;
    private String name;
    private String phone;
    private String ipAddr;

    public void setOrderDetailId(long orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setReturnTypeId(Long returnTypeId) {
        this.returnTypeId = returnTypeId;
    }

    public void setReturnContent(String returnContent) {
        this.returnContent = returnContent;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }
}

package com.welrivex.shop.bean;

/**
 * Message sent over the notice websocket: its type ("1" on the home screen, "2" while a product
 * is viewed), the product viewed and the logged-in user. The ids are null when they do not apply
 * and Gson then leaves them out.
 */
public class WSMsgBean {
    private String msgType;
    private Long productId;
    private Long userId;

    public WSMsgBean(String msgType, Long productId, Long userId) {
        this.msgType = msgType;
        this.productId = productId;
        this.userId = userId;
    }
}

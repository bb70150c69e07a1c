package com.welrivex.shop.event.bus.model.cart;

/**
 * 支付结果事件
 * <p>
 * Posted on the app RxBus with the outcome of a WeChat payment; PaymentActivity
 * observes it and finishes with the same three values it puts into its result Intent
 * ("payResult", "payResultMsg", "payType").
 */

public class CartEvent {
  private int resultCode;
  private String resultMsg;
  private int payType;

  public CartEvent(int resultCode, String resultMsg, int payType) {
    this.resultCode = resultCode;
    this.resultMsg = resultMsg;
    this.payType = payType;
  }

  public int getResultCode() {
    return resultCode;
  }

  public String getResultMsg() {
    return resultMsg;
  }

  public int getPayType() {
    return payType;
  }
}

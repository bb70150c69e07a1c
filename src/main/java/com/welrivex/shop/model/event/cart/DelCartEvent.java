/*
 * Bundles a DelShopCartGoods deletion request with the ResponseCallback meant for its result; both
 * are set once in the constructor.
 */
package com.welrivex.shop.model.event.cart;

import com.welrivex.shop.https.request.product.DelShopCartGoods;
import com.welrivex.shop.listener.ResponseCallback;

/**
 * 删除购物车产品
 */

public class DelCartEvent {
  private DelShopCartGoods request;
  private ResponseCallback callback;

  public DelCartEvent(DelShopCartGoods request, ResponseCallback callback) {
    this.request = request;
    this.callback = callback;
  }

  public DelShopCartGoods getRequest() {
    return request;
  }
}

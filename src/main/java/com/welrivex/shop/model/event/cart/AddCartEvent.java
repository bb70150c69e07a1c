/*
 * Carries an add-to-cart request plus the ResponseCallback for its result. The two constructors
 * fill different fields: the id-based one sets goodsId, shopId and count and leaves request null,
 * while the request-based one leaves the ids and count at zero, so readers cannot expect both
 * forms filled.
 */
package com.welrivex.shop.model.event.cart;

import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.listener.ResponseCallback;

/**
 * 添加购物车
 */

public class AddCartEvent {
  private long goodsId;
  private long shopId;
  private int count;
  private ResponseCallback callback;
  private AddGoodsToShopCart request;

  public AddCartEvent(long goodsId, long shopId, int count, ResponseCallback callback) {
    this.goodsId = goodsId;
    this.shopId = shopId;
    this.count = count;
    this.callback = callback;
  }

  public AddCartEvent(AddGoodsToShopCart request, ResponseCallback callback) {
    this.request = request;
    this.callback = callback;
  }

  public AddGoodsToShopCart getRequest() {
    return request;
  }

  /**
   * The only setter, letting a request be attached after construction, for example to an id-based
   * event.
   */
  public void setRequest(AddGoodsToShopCart request) {
    this.request = request;
  }

  public long getGoodsId() {
    return goodsId;
  }

  public long getShopId() {
    return shopId;
  }

  public int getCount() {
    return count;
  }

  public ResponseCallback getCallback() {
    return callback;
  }
}

/*
 * Connects a GoodListAdapter.ViewHolder to the views in its item layout and clears them again. The
 * constructor looks up each field by id. img, tvGoodTitle, tvGoodPrice and btnAddShoppingCart are
 * required, and the lookup fails if one is missing or has the wrong type. tvFreeShipping and
 * btnSeeSimilarity are optional and may stay null. unbind nulls every field once.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class GoodListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodListAdapter.ViewHolder target;

  @UiThread
  public GoodListAdapter$ViewHolder_ViewBinding(GoodListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tvGoodTitle'", TextView.class);
    target.tvFreeShipping = Utils.findOptionalViewAsType(source, R.id.tv_free_shipping, "field 'tvFreeShipping'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.btnSeeSimilarity = Utils.findOptionalViewAsType(source, R.id.btn_see_similarity, "field 'btnSeeSimilarity'", Button.class);
    target.btnAddShoppingCart = Utils.findRequiredViewAsType(source, R.id.btn_add_shopping_cart, "field 'btnAddShoppingCart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvGoodTitle = null;
    target.tvFreeShipping = null;
    target.tvGoodPrice = null;
    target.btnSeeSimilarity = null;
    target.btnAddShoppingCart = null;
  }
}

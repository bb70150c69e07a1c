/*
 * Assigns the activity's recyclerView field from the view with id recyclerView inside source, and
 * clears it again on unbind. unbind nulls the target reference first, so a second unbind call
 * throws IllegalStateException.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ProductListOnCouponActivity_ViewBinding implements Unbinder {
  private ProductListOnCouponActivity target;

  @UiThread
  public ProductListOnCouponActivity_ViewBinding(ProductListOnCouponActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListOnCouponActivity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

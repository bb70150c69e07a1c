/*
 * Binds the coupon screen's single swipe-to-load list by id onto its activity field, and clears
 * that field in unbind.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class SelectCashCouponActivity_ViewBinding implements Unbinder {
  private SelectCashCouponActivity target;

  @UiThread
  public SelectCashCouponActivity_ViewBinding(SelectCashCouponActivity target, View source) {
    this.target = target;

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCashCouponActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

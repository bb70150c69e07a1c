/*
 * Binds the activity's swipe-to-load list field to the view with id recyclerView_coupon_center on
 * construction, and clears the field again in unbind.
 */
package com.welrivex.shop.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class CouponCenterActivity_ViewBinding implements Unbinder {
  private CouponCenterActivity target;

  @UiThread
  public CouponCenterActivity_ViewBinding(CouponCenterActivity target, View source) {
    this.target = target;

    target.swipeToLoadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_coupon_center, "field 'swipeToLoadRecyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCenterActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadRecyclerView = null;
  }
}

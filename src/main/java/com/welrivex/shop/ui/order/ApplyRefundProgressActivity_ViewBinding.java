/*
 * Assigns ApplyRefundProgressActivity's three labels from the given root view and clears them on
 * unbind, with no listeners to attach or detach. A missing id fails in the constructor.
 */
package com.welrivex.shop.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class ApplyRefundProgressActivity_ViewBinding implements Unbinder {
  private ApplyRefundProgressActivity target;

  @UiThread
  public ApplyRefundProgressActivity_ViewBinding(ApplyRefundProgressActivity target,
      View source) {
    this.target = target;

    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.tvRefundProgress = Utils.findRequiredViewAsType(source, R.id.tv_refund_progress, "field 'tvRefundProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundProgressActivity target = this.target;
    // A second unbind throws because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderNum = null;
    target.tvRefundReason = null;
    target.tvRefundProgress = null;
  }
}

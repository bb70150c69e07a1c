/*
 * Connects SelectPayModeActivity to its layout: the constructor looks up the heading text and the
 * list in the source view and assigns them to the activity's fields, and unbind sets those fields
 * back to null.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SelectPayModeActivity_ViewBinding implements Unbinder {
  private SelectPayModeActivity target;

  @UiThread
  public SelectPayModeActivity_ViewBinding(SelectPayModeActivity target, View source) {
    this.target = target;

    target.tvStrPayMode = Utils.findRequiredViewAsType(source, R.id.tv_str_pay_mode, "field 'tvStrPayMode'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPayModeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStrPayMode = null;
    target.recyclerView = null;
  }
}

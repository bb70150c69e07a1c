/*
 * Connects a pay-mode row holder to its inflated row: the constructor finds the label and the
 * checkbox in the given view and stores them on the holder, and unbind clears them again so the
 * holder no longer references those views.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SelectPayModeActivity$PayModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectPayModeActivity.PayModeAdapter.ViewHolder target;

  @UiThread
  public SelectPayModeActivity$PayModeAdapter$ViewHolder_ViewBinding(SelectPayModeActivity.PayModeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the row layout lacks this id or the view found
    // there has another type.
    target.tvPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tvPayMode'", TextView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPayModeActivity.PayModeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayMode = null;
    target.cbSelect = null;
  }
}

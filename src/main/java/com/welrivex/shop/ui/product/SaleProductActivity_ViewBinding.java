/*
 * Looks up three required views in the source view and assigns them to the activity's fields, then
 * clears those fields when unbind is called, which works once per binding.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class SaleProductActivity_ViewBinding implements Unbinder {
  private SaleProductActivity target;

  @UiThread
  public SaleProductActivity_ViewBinding(SaleProductActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so binding
    // fails at once instead of leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
    target.tvSaleInfo = Utils.findRequiredViewAsType(source, R.id.tv_sale_info, "field 'tvSaleInfo'", TextView.class);
    target.layoutSaleInfo = Utils.findRequiredViewAsType(source, R.id.layout_sale_info, "field 'layoutSaleInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleProductActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvSaleInfo = null;
    target.layoutSaleInfo = null;
  }
}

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

public class ProductTypeListActivity_ViewBinding implements Unbinder {
  private ProductTypeListActivity target;

  @UiThread
  public ProductTypeListActivity_ViewBinding(ProductTypeListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTypeListActivity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
